import java.io.File;

// hands control back to the suite's loader
class AppLauncher {
  public static void returnToEnLoaderAndExit(Class<?> app, int level, int case1, int page, int choice,
      int fromwhereLoader, int userId) throws Exception {
    String java = new File(System.getProperty("java.home"), "bin/java").getPath();
    ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
        "-Dapp=" + app.getName(), "-Dlvl=" + level, "-Dcase=" + case1, "-Dpage=" + page,
        "-Dchoice=" + choice, "-DfromwhereLoader=" + fromwhereLoader, "-Dusr=" + userId, "EnLoader");
    pb.inheritIO(); // the loader's output goes to ours
    pb.start();
    System.exit(0);
  }
}
