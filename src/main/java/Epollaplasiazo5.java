// the start: the loader (EnLoader) runs this class with its system properties
public class Epollaplasiazo5 {
  public static void main(String[] args) {
    // The frame reads fromwhereLoader and usr from system properties.
    new NewFrame();
  }
}
