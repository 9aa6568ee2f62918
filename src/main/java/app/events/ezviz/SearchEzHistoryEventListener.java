/*
 * Callback that receives an Ezviz recording search once its results are filled in.
 */
package app.events.ezviz;

import com.obvifen.smarthome_app.events.cameras.yingshi.SearchEzHistoryEvent;

public interface SearchEzHistoryEventListener {

    void onEvent(SearchEzHistoryEvent event);
}
