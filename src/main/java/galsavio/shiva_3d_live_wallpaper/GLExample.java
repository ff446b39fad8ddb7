/*
 * Runs a live wallpaper whose engine turns stored preferences and touch input into static flags
 * and drives its own OpenGL render thread. Each engine loads preferences into the background,
 * colour, speed, music and touch settings, starts a GLThread at construction, and forwards
 * surface, size and visibility callbacks to it. GLThread waits on a monitor until a surface, a
 * started EGL context, a positive size and a reason to draw all hold, then calls the GLRenderer
 * methods on its own thread. Becoming visible reloads settings, starts looping music when enabled
 * and resumes drawing; becoming hidden stops music and pauses the thread. Touch events record
 * swipe direction and per-direction speed offsets.
 */
package galsavio.shiva_3d_live_wallpaper;

import static android.opengl.GLSurfaceView.RENDERMODE_CONTINUOUSLY;
import static android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView.GLWrapper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GLExample extends WallpaperService {
    public static int colorIndex = 1;
    /**
     * These static flags belong to the class, not to an engine, so every engine reads and writes
     * the same values without locking.
     */
    public static boolean selectionChanged;
    public static boolean tapped;
    public static boolean touchRotationOn;
    static boolean blueSelected;
    static boolean greenSelected;
    static boolean redSelected;
    static boolean yellowSelected;
    static boolean swipeRight;
    static boolean swipeLeft;
    public static float rightSwipeSpeed;
    public static float leftSwipeSpeed;
    public static boolean inHomeScreen;
    public static Context appContext;
    public Context context;
    GestureDetector gestureDetector;
    MediaPlayer mediaPlayer;
    private SharedPreferences prefs;
    boolean renderRequested = false;

    public GLExample() {
    }

    /**
     * Only stores the given context in the instance field; the static appContext is set separately
     * in onCreate and by each engine.
     */
    public GLExample(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives engine code a context for creating the media player without holding a reference to
        // the service.
        appContext = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        // Each call builds a new engine, and that engine's constructor starts its own render
        // thread.
        return new GLEngine(getApplicationContext());
    }

    /**
     * One instance per wallpaper surface; it is the listener for both preference changes and
     * gestures.
     */
    public class GLEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener, GestureDetector.OnGestureListener {
        private GLThread glThread;
        boolean surfaceReady;
        String selectedGanesh;
        String ganeshSetting;
        float touchStartX;
        float touchStartY;
        float touchDelta;
        int touchCounter;
        private ConfigChooser configChooser;
        private ContextFactory contextFactory;
        private WindowSurfaceFactory surfaceFactory;
        private GLWrapper glWrapper;
        /**
         * Counts visibility changes seen while the keyguard was locked and no launcher was on top;
         * the next unlocked check resets it.
         */
        int homeCount;
        boolean keyguardLocked;

        /**
         * Loads the current values once by calling the change listener directly with a null key,
         * which the listener ignores. setRenderer must come before setRenderMode, because
         * setRenderMode dereferences glThread, which setRenderer creates and starts.
         */
        public GLEngine(Context context) {
            appContext = context;
            prefs = context.getSharedPreferences("files", MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(this);
            onSharedPreferenceChanged(prefs, null);
            setRenderer(new SceneRenderer());
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }

        @Override
        public boolean isPreview() {
            return super.isPreview();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            KeyguardManager keyguardManager = (KeyguardManager) (GLExample.this.getSystemService(Context.KEYGUARD_SERVICE));
            keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
            // Reads the keyguard state and the top running task, both used below to decide whether
            // the home screen is showing.
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Takes the single most recent running task as the foreground activity. The list is
            // empty where only the caller's own tasks are listed; then no home activity matches.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ComponentName foregroundActivity = tasks.isEmpty() ? null : tasks.get(0).topActivity;

            // Lists every activity that answers the home intent, that is, the installed launchers.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_HOME);
            final List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, 0);

            // Track whether the wallpaper is shown on the home screen rather than behind the lock screen.
            // A matching launcher decides; the lock screen rule runs once, after none has matched.
            for (int i = 0; i < resolveInfo.size(); i++) {
                ResolveInfo info = resolveInfo.get(i);
                if (foregroundActivity != null && foregroundActivity.getPackageName().equals(info.activityInfo.packageName)) {
                    inHomeScreen = visible;
                    break;
                } else if (i == resolveInfo.size() - 1) {
                    if (keyguardLocked) {
                        inHomeScreen = false;
                        homeCount++;
                    } else {
                        if (homeCount >= 1) {
                            homeCount = 0;
                            inHomeScreen = true;
                        } else {
                            inHomeScreen = visible;
                        }
                    }
                }
            }

            // From here on prefs points at the default shared preferences, so later reads in
            // onSurfaceCreated and setSurface use that store. The "files" listener registered in
            // the constructor stays registered as well.
            if (visible) {
                String ganeshOption = prefs.getString("ganesh", "1");
                applyGanesh(ganeshOption);
              String background = prefs.getString("cube2_bg", "30");
              applyBackground(background);
                touchRotationOn = prefs.getBoolean("soundonoff", true);
                prefs = PreferenceManager.getDefaultSharedPreferences(GLExample.this);
                prefs.registerOnSharedPreferenceChangeListener(this);
                // createPlayer runs first, so startMusic finds a player and uses it. Each visible
                // call replaces mediaPlayer with a new one. Any exception is dropped so the thread
                // still resumes.
                try {
                    createPlayer();
                    startMusic();
                } catch (Exception e) {
                }
                // Clears the pause flag and wakes the render thread.
                this.onResume();
            } else {
                try {
                // Exceptions are dropped, for example when no player exists, so onPause still
                // runs.
                this.stopMusic();
                } catch (Exception e) {}
                this.onPause();
            }
        }

        /**
         * Playback does not start here; the registered listener starts it and turns on looping
         * when the player reports it is prepared.
         */
        public void startMusic() {
            if (Settings.musicOn) {
                if(mediaPlayer==null)
                createPlayer();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });
            }
        }

        private void createPlayer() {
            // With Settings.musicOn false no player is created, and startMusic and stopMusic do
            // nothing to it.
            if (Settings.musicOn)
                mediaPlayer = MediaPlayer.create(appContext, R.raw.namahshivayaaudio);
        }

        /**
         * The field keeps the released player until createPlayer replaces it; onVisibilityChanged
         * calls createPlayer before startMusic.
         */
        public void stopMusic() {
            if (Settings.musicOn) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            // Only a hint to the runtime to collect garbage; it does not wait for any particular
            // object to be freed.
            System.gc();
        }

        /**
         * Called from the listener, from onCreate and on each visible change, so selectionChanged
         * is raised on each of those even when the value has not changed.
         */
        private void applyGanesh(String ganeshOption) {
            selectedGanesh = ganeshOption;
            selectionChanged = true;
            // Sets exactly one of the four colour flags for "1" to "4". Any other value leaves the
            // flags as they were, though selectionChanged is still set.
            switch (selectedGanesh) {
                case "1":
                    blueSelected = true;
                    greenSelected = false;
                    redSelected = false;
                    yellowSelected = false;
                    break;
                case "2":
                    blueSelected = false;
                    greenSelected = true;
                    redSelected = false;
                    yellowSelected = false;
                    break;
                case "3":
                    blueSelected = false;
                    greenSelected = false;
                    redSelected = true;
                    yellowSelected = false;
                    break;
                case "4":
                    blueSelected = false;
                    greenSelected = false;
                    redSelected = false;
                    yellowSelected = true;
                    break;
            }
        }

        /**
         * At this point prefs is still the "files" store unless onVisibilityChanged has already
         * swapped it.
         */
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            String background = prefs.getString("cube2_bg", "30");
            applyBackground(background);
            touchRotationOn = prefs.getBoolean("soundonoff", true);
            Settings.musicOn = prefs.getBoolean("musiconoff", true);
            String ganeshOption = prefs.getString("ganesh", "1");
            ganeshSetting = ganeshOption;
            applyGanesh(ganeshSetting);
            gestureDetector = new GestureDetector(this);
            if (prefs.getBoolean("soundonoff", true)) {
                touchRotationOn = true;
            } else {
                touchRotationOn = false;
            }
            // A missing key gives "7", the slowest listed speed.
            applySpeed(prefs.getString("speed_Of_rotation", "7"));

            // Without this call the engine receives no touch events, and onTouchEvent never runs.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Touches are handled only while touchRotationOn is true.
            if (touchRotationOn) {
                float x;
                // getAction keeps pointer-index bits, so secondary-pointer down and up events
                // match none of these cases.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        touchStartY = event.getY();

                        touchCounter++;
                        // Each new touch adds 0.01 to the offset for the last swipe direction. For
                        // example, three taps after a right swipe raise rightSwipeSpeed by 0.03.
                        if (swipeRight) {
                            rightSwipeSpeed += 0.01F;
                            // Zeroing the opposite swing in SceneRenderer leaves only the current
                            // direction's motion active.
                            SceneRenderer.leftSwing = 0;
                        }
                        if (swipeLeft) {
                            leftSwipeSpeed += 0.01F;
                            SceneRenderer.rightSwing = 0;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Counts move events, but any horizontal movement resets it below, so it
                        // only grows while x stays equal to the start.
                        touchDelta += 1;

                        x = event.getX();

                        // Direction comes from the current x against the down point only. For
                        // example, a start at 100 and a move to 140 sets swipeRight; equal x
                        // changes no flags.
                        if (x > touchStartX) {
                            touchCounter = 0;
                            touchDelta = 0;
                            tapped = false;
                            swipeLeft = false;
                            swipeRight = true;
                        } else if (x < touchStartX) {
                            touchCounter = 0;
                            touchDelta = 0;
                            tapped = false;
                            swipeRight = false;
                            swipeLeft = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger sets the mode index in Settings back to 0.
                        Settings.modeIndex = 0;
                        touchDelta = 0;
                        break;
                }

                // Passing the event on lets onSingleTapUp set tapped after this method has cleared
                // it on movement.
                if (gestureDetector.onTouchEvent(event) == true) {
                    return;
                }
            }
        }

        @Override
        public void onDestroy() {
            keyguardLocked = false;
            super.onDestroy();
            surfaceReady = false;
            // Blocks until the render thread ends; if onSurfaceDestroyed already ended it, the
            // join returns at once.
            glThread.requestExitAndWait();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // The new size goes to the thread first, so its next frame recreates the EGL surface
            // and calls onSurfaceChanged with these dimensions.
            glThread.setSize(width, height);
            super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            surfaceReady = true;
            String background = prefs.getString("cube2_bg", "30");
            applyBackground(background);
            applySpeed(prefs.getString("speed_Of_rotation", "7"));
            // Hands the holder to the render thread and wakes it. Until this call the thread stays
            // parked in its wait loop.
            glThread.setSurface(surfaceHolder);
            super.onSurfaceCreated(surfaceHolder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            keyguardLocked = false;
            // Blocks until the render thread has torn down its EGL surface, or has stopped, before
            // the framework frees the surface. The thread is then told to exit and joined.
            glThread.waitForSurfaceRelease();
            glThread.requestExitAndWait();
            super.onSurfaceDestroyed(surfaceHolder);
        }

        /**
         * Throws on a second call. Missing pieces are filled with an RGB565 chooser and default
         * factories. The thread starts right away and waits until a surface arrives.
         */
        public void setRenderer(GLRenderer renderer) {
            checkRenderer();
            if (configChooser == null) {
                configChooser = new galsavio.shiva_3d_live_wallpaper.EglConfigChooser.Rgb565ConfigChooser(true);
            }
            if (contextFactory == null) {
                contextFactory = new DefaultContextFactory();
            }
            if (surfaceFactory == null) {
                surfaceFactory = new DefaultWindowSurfaceFactory();
            }
            glThread = new GLThread(renderer, configChooser, contextFactory, surfaceFactory, glWrapper);
            glThread.start();
        }

        /**
         * This and the two methods below need setRenderer to have run first, since they call into
         * glThread.
         */
        public void setRenderMode(int renderMode) {
            glThread.setRenderMode(renderMode);
        }

        public void onPause() {
            glThread.onPause();
        }

        public void onResume() {

            glThread.onResume();
        }

        private void checkRenderer() {
            if (glThread != null) {
                throw new IllegalStateException("setRenderer has already been called for this instance.");
            }
        }


        /**
         * Maps "7", "8" and "9" to base speeds of 0.02, 0.09 and 0.2. For example, "8" sets 0.09.
         * Any other value leaves the previous speed and flag unchanged.
         */
        public void applySpeed(String rotation) {
            if (rotation.equals("7")) {
                Settings.speedEnabled = true;
                SceneRenderer.baseSpeed = .02f;
            } else if (rotation.equals("8")) {
                Settings.speedEnabled = true;
                SceneRenderer.baseSpeed = .09f;
            } else if (rotation.equals("9")) {
                Settings.speedEnabled = true;
                SceneRenderer.baseSpeed = .2f;
            }
        }

        /**
         * Each of "20", "30" and "40" sets exactly one of the three background flags and clears
         * the other two. Any other value leaves all three as they were.
         */
        protected void applyBackground(String backgroundChoice) {

            if (backgroundChoice.equals("20")) {
                Settings.bg1Selected = true;
                Settings.bg2Selected = false;
                Settings.bg3Selected = false;
            } else if (backgroundChoice.equals("30")) {
                Settings.bg2Selected = true;
                Settings.bg1Selected = false;
                Settings.bg3Selected = false;
            } else if (backgroundChoice.equals("40")) {
                Settings.bg3Selected = true;
                Settings.bg1Selected = false;
                Settings.bg2Selected = false;
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String s) {
            applyBackground(sp.getString("cube2_bg", "30"));
            ganeshSetting = sp.getString("ganesh", "1");
            applyGanesh(ganeshSetting);
            Settings.musicOn = sp.getBoolean("musiconoff", true);
            applySpeed(sp.getString("speed_Of_rotation", "7"));
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {

            // Returns false so the event is reported as not consumed; of these gesture callbacks
            // only onSingleTapUp changes state.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // ACTION_MOVE in onTouchEvent clears this flag again as soon as the finger moves
            // sideways.
            tapped = true;

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        class GLThread extends Thread {
            public boolean exitRequested = false;
            public SurfaceHolder surfaceHolder;
            /**
             * The monitor and the owner field both belong to this thread instance, and only this
             * thread asks for the context, so the ownership checks only ever involve this thread.
             */
            private final ThreadManager monitor = new ThreadManager();
            private EglHelper eglHelper;
            private ArrayList events = new ArrayList();
            private int width = 0;
            private int height = 0;
            private int renderMode;
            private GLRenderer renderer;
            private ConfigChooser configChooserField;
            private ContextFactory contextFactoryField;
            private WindowSurfaceFactory surfaceFactoryField;
            private GLWrapper glWrapperField;
            /**
             * Starts true so the first frame creates an EGL surface.
             */
            private boolean sizeChanged = true;
            private boolean hasSurface;
            /**
             * Starts false, so the first pass without a surface runs the teardown step once and
             * then marks the surface as released.
             */
            private boolean surfaceReleased;
            private boolean glCreated;
            private boolean flushRequested;
            private GLThread owner;
            private boolean needsRedraw;
            private boolean paused;

            /**
             * paused and needsRedraw are fields of this thread, so each engine pauses only its
             * own.
             */
            GLThread(GLRenderer renderer, ConfigChooser configChooser, ContextFactory contextFactory, WindowSurfaceFactory surfaceFactory, GLWrapper glWrapper) {
                // paused and needsRedraw are fields of this thread, so each engine pauses only its
                // own.
                needsRedraw = true;
                this.renderMode = RENDERMODE_CONTINUOUSLY;
                this.renderer = renderer;
                this.configChooserField = configChooser;
                this.contextFactoryField = contextFactory;
                this.surfaceFactoryField = surfaceFactory;
                this.glWrapperField = glWrapper;
            }

            @Override
            public void run() {
                // An interrupt ends the loop quietly. The finally block marks the thread as
                // exiting and clears context ownership, which releases callers waiting in
                // waitForSurfaceRelease.
                setName("GLThread " + getId());
                try {
                    guardedRun();
                } catch (InterruptedException e) {
                } finally {
                    monitor.threadExiting(this);
                }
            }

            private void stopGlIfNeeded() {
                // Guarded by glCreated, so repeated calls after the first do nothing until EGL is
                // started again.
                if (glCreated) {
                    glCreated = false;
                    eglHelper.destroySurface();
                    monitor.releaseEglContext(this);
                    eglHelper.finish();
                }
            }

            // Render loop: waits until a surface is available and drawing is wanted, then draws one frame
            private void guardedRun() throws InterruptedException {
                // The helper is created on the render thread itself, so every EGL call goes
                // through this thread.
                eglHelper = new EglHelper(configChooserField, contextFactoryField, surfaceFactoryField, glWrapperField);
                // w and h are copies taken under the lock, so a frame draws with a consistent size
                // while setSize can change the fields.
                int w = 0;
                int h = 0;
                boolean callSurfaceChanged = true;
                boolean callSurfaceCreated = true;
                GL10 gl = null;
                try {
                    while (!isDone()) {
                        boolean needStart;
                        boolean createEglSurface;

                        synchronized (monitor) {
                            needStart = false;
                            // Rechecks every condition after each wake-up; a notifyAll with
                            // nothing to do leads back to wait.
                            while (true) {
                                if (!hasSurface) {
                                    if (!surfaceReleased) {
                                        stopGlIfNeeded();
                                        surfaceReleased = true;
                                        monitor.notifyAll();
                                    }
                                } else if (!glCreated && monitor.tryAcquireEglContext(this)) {
                                    glCreated = true;
                                    eglHelper.start();
                                    needsRedraw = true;
                                    needStart = true;
                                }

                                // Checked after the surface handling; returning still reaches the
                                // finally block, which tears GL down.
                                if (exitRequested) {
                                    return;
                                }
                                // A flush leaves the loop with w and h set to 0, so this pass
                                // draws nothing.
                                if (flushRequested) {
                                    flushRequested = false;
                                    createEglSurface = false;
                                    h = 0;
                                    w = 0;
                                    break;
                                }
                                // Example: not paused, surface present, GL started, size 1080 by
                                // 1920. In continuous mode this passes on every loop; in
                                // when-dirty mode it passes only while needsRedraw is set.
                                if (!paused && hasSurface && glCreated && (width > 0) && (height > 0) && (needsRedraw || (renderMode == RENDERMODE_CONTINUOUSLY))) {
                                    createEglSurface = sizeChanged;
                                    w = width;
                                    h = height;
                                    sizeChanged = false;
                                    needsRedraw = false;
                                    if (hasSurface) {
                                        // A surface released earlier, including the initial state,
                                        // means the EGL surface has to be created again.
                                        if (surfaceReleased) {
                                            surfaceReleased = false;
                                            monitor.notifyAll();
                                            createEglSurface = true;
                                        }
                                    }
                                    break;
                                }
                                // Releases the monitor until setSize, setSurface, onPause,
                                // onResume, setRenderMode or an exit request calls notifyAll.
                                monitor.wait();
                            }
                        }

                        if (needStart) {
                            createEglSurface = true;
                            callSurfaceCreated = true;
                        }

                        // Without a new surface, gl keeps the object from the previous pass. A new
                        // surface always forces onSurfaceChanged with the current size.
                        if (createEglSurface) {
                            gl = (GL10) eglHelper.createSurface(surfaceHolder);
                            callSurfaceChanged = true;
                        }

                        if (callSurfaceCreated) {
                            renderer.onSurfaceCreated(gl);
                            callSurfaceCreated = false;
                        }
                        if (callSurfaceChanged) {

                            renderer.onSurfaceChanged(gl, w, h);
                            callSurfaceChanged = false;
                        }
                        // A zero width or height, such as after a flush, skips drawing and the
                        // buffer swap.
                        if ((w > 0) && (h > 0)) {
                            renderer.onDrawFrame(gl);
                            eglHelper.swap();
                        }
                    }
                } finally {
                    // Runs on exit or on an exception, so the surface and context are always
                    // released on the render thread.
                    synchronized (monitor) {
                        stopGlIfNeeded();
                        eglHelper.finish();
                    }
                }
            }

            public boolean isDone() {
                synchronized (monitor) {
                    return exitRequested;
                }
            }

            public void setRenderMode(int renderMode) {
                // Only 0 (RENDERMODE_WHEN_DIRTY) and 1 (RENDERMODE_CONTINUOUSLY) are accepted.
                // Switching to when-dirty does not wake the thread; the loop simply waits after
                // its current frame.
                if ((RENDERMODE_WHEN_DIRTY > renderMode) || (renderMode > RENDERMODE_CONTINUOUSLY)) {
                    throw new IllegalArgumentException("renderMode");
                }
                synchronized (monitor) {
                    this.renderMode = renderMode;
                    if (renderMode == RENDERMODE_CONTINUOUSLY) {
                        monitor.notifyAll();
                    }
                    renderRequested = true;
                }
            }

            public void setSurface(SurfaceHolder surfaceHolder) {
                // The holder is stored before the lock is taken; the loop reads it only after
                // seeing hasSurface, which is set under the lock.
                this.surfaceHolder = surfaceHolder;
                synchronized (monitor) {
                    hasSurface = true;

                    monitor.notifyAll();
                    String background = prefs.getString("cube2_bg", "30");
                    applyBackground(background);
                    applySpeed(prefs.getString("speed_Of_rotation", "7"));
                }
            }

            public void waitForSurfaceRelease() {
                synchronized (monitor) {
                    hasSurface = false;
                    monitor.notifyAll();
                    // The isAlive and exitRequested checks keep this from waiting on a thread that
                    // will never set surfaceReleased.
                    while ((!surfaceReleased) && isAlive() && !exitRequested) {
                        try {
                            monitor.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }

            public void onPause() {
                synchronized (monitor) {
                    paused = true;
                    // needsRedraw is set here so that one frame is drawn after resuming, even in
                    // when-dirty mode.
                    needsRedraw = true;
                    monitor.notifyAll();
                }
            }

            public void onResume() {
                synchronized (monitor) {
                    paused = false;
                    needsRedraw = true;
                    monitor.notifyAll();
                }
            }

            public void setSize(int w, int h) {
                synchronized (monitor) {
                    width = w;
                    height = h;
                    // Example: a change from 1080 by 1920 to 1920 by 1080 sets sizeChanged, so the
                    // next frame creates a new EGL surface and calls onSurfaceChanged with the new
                    // size.
                    sizeChanged = true;
                    monitor.notifyAll();
                }
            }

            public void requestExitAndWait() {
                synchronized (monitor) {
                    exitRequested = true;
                    monitor.notifyAll();
                }
                try {
                    // Blocks the caller until run returns. It must be called from another thread,
                    // since a thread joining itself never returns.
                    join();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }

            private class ThreadManager {
                /**
                 * Marks the thread as done and clears its ownership, waking any thread waiting on
                 * this monitor.
                 */
                public synchronized void threadExiting(GLThread thread) {
                    thread.exitRequested = true;
                    if (owner == thread) {
                        owner = null;
                    }
                    notifyAll();
                }

                /**
                 * Succeeds when the caller already owns the context or nobody does; a repeat call
                 * by the owner also returns true.
                 */
                public synchronized boolean tryAcquireEglContext(GLThread thread) {
                    if (owner == thread || owner == null) {
                        owner = thread;
                        notifyAll();
                        return true;
                    }
                    return false;
                }

                /**
                 * Clears ownership only if the caller holds it, and wakes waiters either way.
                 */
                public synchronized void releaseEglContext(GLThread thread) {
                    if (owner == thread) {
                        owner = null;
                    }
                    notifyAll();
                }
            }
        }
    }

    /**
     * guardedRun calls these on the render thread: onSurfaceCreated after each new context,
     * onSurfaceChanged after each new EGL surface, and onDrawFrame on every pass with a positive
     * size.
     */
    public interface GLRenderer {
        void onDrawFrame(GL10 gl);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onSurfaceCreated(GL10 gl);
    }

}
