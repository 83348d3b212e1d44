package creative.tech.treecollage.collage.multiselect;

/**
 * Settings for ImagePickerActivity, handed over through ImagePickerActivity.setConfig.
 */
public class ImagePickerConfig {
    public int columns = 3;
}
