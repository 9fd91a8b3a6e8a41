package com.meltavex.concept.android.publisher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.meltavex.concept.android.service.OnBootReceiver;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric records startService calls without running the services: create each service the
 * app asked for (once) and hand it every start intent, as Android would.
 */
public final class StartedServices {
    private final Map<String, Service> running = new LinkedHashMap<String, Service>();

    /** The device's boot: OnBootReceiver starts the push service that sends the upload queue. */
    public static StartedServices boot(Application app) throws ClassNotFoundException {
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        StartedServices services = new StartedServices();
        services.run(app);
        return services;
    }

    @SuppressWarnings("unchecked")
    public void run(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            Service service = running.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
                running.put(name, service);
            }
            service.onStartCommand(intent, 0, 1);
        }
    }
}
