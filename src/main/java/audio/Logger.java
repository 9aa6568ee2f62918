/*
 * Static logging front end that builds a tag from a fixed prefix, the caller name and a subtag,
 * then passes the tag and message to one swappable LogSink. The default sink is NullLogSink, so
 * nothing is written until setSink installs another one. AndroidLogSink forwards to
 * android.util.Log. StdoutLogSink prints a single line to standard output. Each two-argument
 * overload delegates to its three-argument form with an empty subtag.
 */
package audio;

public class Logger {

    /**
     * Each method returns an int: AndroidLogSink passes through android.util.Log's result, while
     * the other sinks always return 0.
     */
    interface LogSink {
        int debug(String tag, String msg);
        int info(String tag, String msg);
        int error(String tag, String msg);
        int verbose(String tag, String msg);
    }
    
    /**
     * Package-private, so code outside the audio package cannot create it to pass to setSink.
     */
    static class AndroidLogSink implements LogSink {
    	
    	@Override
    	public int debug(String tag, String msg) {
    		return android.util.Log.d(tag, msg);
    	}
    	
    	@Override
    	public int info(String tag, String msg) {
    		return android.util.Log.i(tag, msg);
    	}
    	
    	@Override
    	public int error(String tag, String msg) {
    		return android.util.Log.e(tag, msg);
    	}
    	
    	@Override
    	public int verbose(String tag, String msg) {
    		return android.util.Log.v(tag, msg);
    	}
    }
    
    /**
     * Discards every message, which makes logging free when no real sink is needed.
     */
    public static class NullLogSink implements LogSink {

        @Override
        public int debug(String tag, String msg) {
            return 0;
        }

        @Override
        public int info(String tag, String msg) {
            return 0;
        }

        @Override
        public int error(String tag, String msg) {
            return 0;
        }

        @Override
        public int verbose(String tag, String msg) {
            return 0;
        }
        
    }

    /**
     * Prints the tag, a level word and the message on one line; the verbose level is marked
     * "vir:".
     */
    public static class StdoutLogSink implements LogSink {
        
        @Override
        public int debug(String tag, String msg) {
            System.out.println(tag+" debug:" + msg);
            return 0;
        }
        
        @Override
        public int info(String tag, String msg) {
            System.out.println(tag+" info:" + msg);
            return 0;
        }
        
        @Override
        public int error(String tag, String msg) {
            System.out.println(tag+" error:" + msg);
            return 0;
        }
        
        @Override
        public int verbose(String tag, String msg) {
            System.out.println(tag+" vir:" + msg);
            return 0;
        }
    }


    private static final String TAG = "logger";
    /**
     * One static sink is shared by every Logger call, so setSink changes the output for all
     * callers at once.
     */
    private static LogSink sink = new NullLogSink();

    public static void setSink(LogSink sink) {
        Logger.sink = sink;
    }

    /**
     * For example, debug("Rec", "init", "ready") sends the tag "logger Rec init" and the message
     * "ready" to the sink.
     */
    public final static int debug(String caller, String subtag, String message) {
    		return sink.debug(String.format("%s %s %s", TAG, caller, subtag), message);
    }

    /**
     * The empty subtag still passes through the format, so debug("Rec", "ready") produces the tag
     * "logger Rec " with a trailing space.
     */
    public final static int debug(String caller, String message) {
        return debug(caller, "", message);
    }

    public final static int info(String caller, String subtag, String message) {
    		return sink.info(String.format("%s %s %s", TAG, caller, subtag), message);
    }

    public final static int info(String caller, String message) {
        return info(caller, "", message);
    }


    public final static int error(String caller, String subtag, String message) {
    		return sink.error(String.format("%s %s %s", TAG, caller, subtag), message);
    }

    public final static int error(String caller, String message) {
        return error(caller, "", message);
    }

    public final static int verbose(String caller, String subtag, String message) {
           return sink.verbose(String.format("%s %s %s", TAG, caller, subtag), message) ;
    }

    public final static int verbose(String caller, String message) {
        return  verbose(caller, "", message);
    }

}
