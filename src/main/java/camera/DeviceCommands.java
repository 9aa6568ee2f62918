package camera;

import filepaths.FileUtils;
import vstc2.nativecaller.NativeCaller;

/**
 * The P2P camera commands the camera screens send, by number, mapped onto the library calls.
 */
public class DeviceCommands {

    /**
     * 0 connect, 1 disconnect, 2 and 3 start the live stream, 4 stop it, 5 PTZ move (arg is the
     * library's PTZ code), 6 resolution (arg 0..2), 7 flip/mirror bits, 8 sound on/off, 9 local
     * recording on/off, 10 talk on/off, 11 list the SD card recordings, 12 read date and time,
     * 15 pause (arg 0) or resume playback, 16 stop playback.
     */
    public static void sendCommand(String uid, int cmd, int arg) {
        switch (cmd) {
            case 0:
                NativeCaller.StartPPPP(uid);
                break;
            case 1:
                NativeCaller.StopPPPP(uid);
                break;
            case 2:
            case 3:
                NativeCaller.StartPPPPLivestream(uid);
                break;
            case 4:
                NativeCaller.StopPPPPLivestream(uid);
                break;
            case 5:
                NativeCaller.PPPPPTZControl(uid, arg);
                break;
            case 6:
                NativeCaller.PPPPCameraControl(uid, 0, arg);
                break;
            case 7:
                NativeCaller.PPPPCameraControl(uid, 5, arg);
                break;
            case 8:
                if (arg == 1) {
                    NativeCaller.PPPPStartAudio(uid);
                } else {
                    NativeCaller.PPPPStopAudio(uid);
                }
                break;
            case 9:
                NativeCaller.RecordLocal(uid, FileUtils.getVideoPathName(), arg);
                break;
            case 10:
                if (arg == 1) {
                    NativeCaller.PPPPStartTalk(uid);
                } else {
                    NativeCaller.PPPPStopTalk(uid);
                }
                break;
            case 11:
                NativeCaller.PPPPGetSDCardRecordFileList(uid);
                break;
            case 12:
                NativeCaller.PPPPGetSystemParams(uid, 3);
                break;
            case 15:
                NativeCaller.PausePlayBack(uid, arg == 0 ? 1 : 0);
                break;
            case 16:
                NativeCaller.StopPlayBack(uid);
                break;
            default:
                break;
        }
    }

    public static void sendTalkData(String uid, byte[] data, int len) {
        NativeCaller.PPPPTalkAudioData(uid, data, len);
    }

    /**
     * 13 plays a recording first on this screen, 14 plays another one (the current one stops).
     */
    public static void sendCommandWithFile(String uid, int cmd, int arg, String fileName) {
        NativeCaller.StartPlayBack(uid, fileName, arg);
    }
}
