package creative.tech.treecollage.aaaaaa.parser;

/**
 * One app of a config server list: its name, icon URL and store link.
 */
public class AppEntry {
    private final String name, iconUrl, link;

    public AppEntry(String name, String iconUrl, String link) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }
}
