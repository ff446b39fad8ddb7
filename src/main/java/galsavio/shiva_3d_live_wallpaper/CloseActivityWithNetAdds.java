package galsavio.shiva_3d_live_wallpaper;

/**
 * Opened by Back on the launch screen while a network is connected; it closes the app's task as
 * CloseActivity does.
 */
public class CloseActivityWithNetAdds extends CloseActivity {
}
