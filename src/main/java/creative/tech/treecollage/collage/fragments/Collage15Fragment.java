/*
 * Collage screen with fifteen photo frames over tree_15 art.
 */
package creative.tech.treecollage.collage.fragments;

public class Collage15Fragment extends CollageFragment {

    public Collage15Fragment() {
        super(15);
    }
}
