import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

// plays a WAV file and returns at once; the callers wait for its length themselves
class Sound {
  public static void play(String file) {
    try {
      Clip clip = AudioSystem.getClip();
      AudioInputStream stream = AudioSystem.getAudioInputStream(new File(file));
      clip.open(stream);
      stream.close();
      clip.addLineListener(event -> {
        if(event.getType() == LineEvent.Type.STOP)
          clip.close();
      });
      clip.start();
    } catch(Exception e) {} // no file or no audio device: nothing is played
  }
}
