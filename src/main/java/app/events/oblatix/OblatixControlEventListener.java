package app.events.oblatix;

import com.obvifen.smarthome_app.events.cameras.yingshi.OblatixControlEvent;

public interface OblatixControlEventListener {

    void onEvent(OblatixControlEvent event);
}
