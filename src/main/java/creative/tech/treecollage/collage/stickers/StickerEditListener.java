package creative.tech.treecollage.collage.stickers;

/** Told when a touch lands on the collage background, outside every sticker. */
public interface StickerEditListener {
    void onBackgroundTouched();
}
