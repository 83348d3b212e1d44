/*
 * Collage screen with five photo frames over the tree_5 art.
 */
package creative.tech.treecollage.collage.fragments;

public class Collage5Fragment extends CollageFragment {

    public Collage5Fragment() {
        super(5);
    }
}
