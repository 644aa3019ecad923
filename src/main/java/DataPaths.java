import java.io.File;

// where the program's data files are kept: under the working directory, beside Files/
class DataPaths {
  public static File getDataFile(String path) {
    File file = new File(path);
    File folder = file.getAbsoluteFile().getParentFile();
    if(folder != null)
      folder.mkdirs();
    return file;
  }
}
