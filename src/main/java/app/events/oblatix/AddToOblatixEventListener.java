package app.events.oblatix;

import com.obvifen.smarthome_app.events.cameras.yingshi.AddToOblatixEvent;

public interface AddToOblatixEventListener {

    void onEvent(AddToOblatixEvent event);
}
