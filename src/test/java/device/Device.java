package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.ISessionManager;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.zensarel.fmradio.media.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import directory.DirectoryServer;

/**
 * The device's part for tests and the start command: the stand-in directory server, MusicService
 * bound for the app's media browser, and a media player that plays every stream except those
 * marked broken.
 */
public class Device {
    public static ServiceController<MusicService> service;

    /** Starts the server, binds MusicService and supplies the streams. */
    public static DirectoryServer start() throws Exception {
        DirectoryServer server = DirectoryServer.start();
        server.failNextRequests(0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(app.getSystemService(MediaSessionManager.class), "mService",
                proxy(ISessionManager.class, (method, args) -> method.getName().equals("createSession")
                        ? session((ISessionCallback) args[1]) : null));
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return server;
    }

    /** Creates the manifest's content providers, as the system does when the app's process starts. */
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /**
     * The system's media session service, as far as the app uses it: a controller's transport
     * commands reach the session's callback; what the session sets (metadata, playback state,
     * extras, ...) is kept for the controllers' getters and handed to their registered callbacks.
     */
    private static ISession session(ISessionCallback callback) {
        Map<String, Object> kept = new HashMap<>();
        List<ISessionControllerCallback> listeners = new CopyOnWriteArrayList<>();
        ISessionController controller = proxy(ISessionController.class, (method, args) -> {
            String name = method.getName();
            if (name.equals("registerCallback")) listeners.add((ISessionControllerCallback) args[1]);
            if (name.equals("unregisterCallback")) listeners.removeIf(l -> l.asBinder() == ((ISessionControllerCallback) args[0]).asBinder());
            if (name.startsWith("get")) {
                Object value = kept.get(name.substring(3));
                return value != null && MethodType.methodType(method.getReturnType()).wrap().returnType().isInstance(value) ? value : null;
            }
            name = "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (Method target : ISessionCallback.class.getMethods()) {
                if (target.getName().equals(name) && target.getParameterCount() == args.length + 2) {
                    Object[] forwarded = new Object[args.length + 2];
                    forwarded[0] = args[0];
                    forwarded[1] = android.os.Process.myPid();
                    forwarded[2] = android.os.Process.myUid();
                    System.arraycopy(args, 1, forwarded, 3, args.length - 1);
                    target.invoke(callback, forwarded);
                }
            }
            return null;
        });
        return proxy(ISession.class, (method, args) -> {
            if (method.getName().equals("getController")) return controller;
            if (!method.getName().startsWith("set")) return null;
            String what = method.getName().substring(3);
            kept.put(what, args[0]);
            for (Method changed : ISessionControllerCallback.class.getMethods()) {
                if (changed.getName().equals("on" + what + "Changed")) {
                    for (ISessionControllerCallback listener : listeners) changed.invoke(listener, args[0]);
                }
            }
            return null;
        });
    }

    interface Handler {
        Object handle(Method method, Object[] args) throws Exception;
    }

    /** An implementation of the binder interface type that answers with handler, else a default. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        final Binder binder = new Binder();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getName().equals("asBinder")) return binder;
            if (method.getDeclaringClass() == Object.class) return method.invoke(binder, args);
            Object result = handler.handle(method, args == null ? new Object[0] : args);
            if (result != null || !method.getReturnType().isPrimitive()) return result;
            return method.getReturnType() == boolean.class ? (Object) false : method.getReturnType() == long.class ? (Object) 0L : (Object) 0;
        });
    }

    /** Makes the stream at url fail to play. */
    public static void breakStream(String url) {
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException("unplayable"));
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many rows the list with recyclerId shows. */
    public static int rows(android.app.Activity activity, int recyclerId) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the row at position of the list, laying the list out first. */
    public static void tapRow(android.app.Activity activity, int recyclerId, int position) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(recyclerId);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Lets pending main-thread work and delays of up to ms run. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Taps the star-th star of a rating bar near its right edge, as a user picks star stars. */
    public static void tapStar(ViewGroup bar, int star) {
        advance(100);
        View target = bar.getChildAt(star - 1);
        float x = target.getLeft() + target.getWidth() * 0.9f, y = target.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
