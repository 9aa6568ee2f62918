package camera;

import com.obvifen.smarthome_app.daobeans.camerabeans.AudioDataBean;

import java.util.LinkedList;

/**
 * Queue of the camera's audio blocks, filled by the bridge callbacks and emptied by AudioRecorder.
 */
public class AudioPlayer {

    private final LinkedList<AudioDataBean> queue = new LinkedList<>();

    public synchronized void addData(AudioDataBean data) {
        queue.addLast(data);
    }

    public synchronized AudioDataBean takeData() {
        return queue.pollFirst();
    }

    public synchronized void clear() {
        queue.clear();
    }
}
