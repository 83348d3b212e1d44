/*
 * Collage screen with ten photo frames over the tree_10 art.
 */
package creative.tech.treecollage.collage.fragments;

public class Collage10Fragment extends CollageFragment {

    public Collage10Fragment() {
        super(10);
    }
}
