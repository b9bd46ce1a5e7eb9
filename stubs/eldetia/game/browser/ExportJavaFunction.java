package eldetia.game.browser;

/**
 * Stand-in for the JS game engine's Java export point. The engine itself is not rebuilt: this
 * prints what the app hands back to JS, so a run or a test can read it on standard output.
 */
public class ExportJavaFunction {

    public static void CallBackToJS(Object cls, String method, Object value) {
        String name = cls instanceof Class ? ((Class<?>) cls).getSimpleName() : String.valueOf(cls);
        System.out.println("CallBackToJS " + name + "." + method + " " + value);
    }

    /** Runs a line of script in the engine; the stand-in prints it. */
    public static void RunJS(String js) {
        System.out.println("RunJS " + js);
    }
}
