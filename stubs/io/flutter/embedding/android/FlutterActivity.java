// Stand-in for Flutter's FlutterActivity (a host, not rebuilt): an Activity that makes the engine
// when it is created and hands it to configureFlutterEngine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        // Flutter's default hook registers the generated plug-ins; this one's empty body registers
        // none.
        configureFlutterEngine(flutterEngine);
    }

    /** Where the app joins its plug-ins to the engine. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
