/*
 * Callback that receives the result of an asynchronous Ezviz camera snapshot.
 */
package app.events.ezviz;

import com.obvifen.smarthome_app.events.cameras.yingshi.CaptureEzvizEvent;

public interface CaptureEzvizEventListener {

    void onEvent(CaptureEzvizEvent event);
}
