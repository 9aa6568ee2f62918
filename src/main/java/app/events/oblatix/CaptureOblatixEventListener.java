package app.events.oblatix;

import com.obvifen.smarthome_app.events.cameras.yingshi.CaptureOblatixEvent;

public interface CaptureOblatixEventListener {

    void onEvent(CaptureOblatixEvent event);
}
