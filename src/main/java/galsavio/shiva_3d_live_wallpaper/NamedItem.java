/*
 * Holds an id, title and url, set once in the constructor and exposed only through getters.
 */
package galsavio.shiva_3d_live_wallpaper;

public class NamedItem {
	private int id;
	private String title;
	private String url;

	public NamedItem(int id, String title, String url) {
		this.id = id;
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
	
	public int getId() {
		return id;
	}
}
