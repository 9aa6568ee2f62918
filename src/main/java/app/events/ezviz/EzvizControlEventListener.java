/*
 * Callback that receives the result of an Ezviz video-level or pan-tilt command.
 */
package app.events.ezviz;

import com.obvifen.smarthome_app.events.cameras.yingshi.EzvizControlEvent;

public interface EzvizControlEventListener {

    void onEvent(EzvizControlEvent event);
}
