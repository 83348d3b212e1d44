package creative.tech.treecollage.aaaaaa.pubads;

/**
 * One house ad: the URL of its image and the link it opens.
 */
public class PublisherAdEntry {
    private final String imageUrl, link;

    public PublisherAdEntry(String imageUrl, String link) {
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
