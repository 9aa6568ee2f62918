/*
 * Callback that receives the result of an asynchronous Ezviz add-device request.
 */
package app.events.ezviz;

import com.obvifen.smarthome_app.events.cameras.yingshi.AddToEzvizEvent;

public interface AddToEzvizEventListener {

    void onEvent(AddToEzvizEvent event);
}
