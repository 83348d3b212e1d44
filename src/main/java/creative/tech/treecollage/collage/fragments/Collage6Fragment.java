/*
 * Collage screen with six photo frames over the tree_6 art.
 */
package creative.tech.treecollage.collage.fragments;

public class Collage6Fragment extends CollageFragment {

    public Collage6Fragment() {
        super(6);
    }
}
