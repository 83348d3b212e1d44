/*
 * Collage screen with four photo frames over the tree_4 art.
 */
package creative.tech.treecollage.collage.fragments;

public class Collage4Fragment extends CollageFragment {

    public Collage4Fragment() {
        super(4);
    }
}
