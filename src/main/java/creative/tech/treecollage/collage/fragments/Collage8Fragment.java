/*
 * Collage screen with eight photo frames over the tree_8 art.
 */
package creative.tech.treecollage.collage.fragments;

public class Collage8Fragment extends CollageFragment {

    public Collage8Fragment() {
        super(8);
    }
}
