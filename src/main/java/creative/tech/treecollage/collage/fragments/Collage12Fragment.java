/*
 * Collage screen with twelve photo frames over the tree_12 art.
 */
package creative.tech.treecollage.collage.fragments;

public class Collage12Fragment extends CollageFragment {

    public Collage12Fragment() {
        super(12);
    }
}
