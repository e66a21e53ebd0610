/*
 * Runs the real sketch window and inspects its pixels after every draw. When flesh-coloured pixels
 * appear, it records the entities array that was drawn. The test waits for two distinct arrays,
 * which proves the cluster was regenerated. The volatile fields pass these results from the
 * animation thread to the test thread.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import processing.core.PApplet;

public class SketchWindowTest {
  static class Watched extends flesh_cube_cluster_3d_sequential {
    volatile Object fleshDrawnWith;
    volatile int whiteWithFlesh;

    public void draw(){
      super.draw();
      loadPixels();
      int white = 0;
      boolean flesh = false;
      // Only pure opaque white is counted as white. Warm pixels such as 0xffe0b090 count as flesh:
      // r224 ≥ g176 ≥ b144, and 224−144 = 80.
      for(int p : pixels){
        int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
        if(p == 0xffffffff) white++;
        else if(r >= g && g >= b && r - b >= 15) flesh = true;
      }
      if(flesh){
        whiteWithFlesh = white;
        fleshDrawnWith = entities;
      }
    }
  }

  /**
   * Polls every 20 ms for up to 30 s and compares arrays by identity.
   */
  Object waitForFleshOtherThan(Watched sketch, Object previous) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 30000;
    while(System.currentTimeMillis() < deadline){
      Object drawn = sketch.fleshDrawnWith;
      if(drawn != null && drawn != previous) return drawn;
      Thread.sleep(20);
    }
    fail("no flesh-coloured cubes drawn from a new cluster");
    return null;
  }

  @Test
  public void windowDrawsCubesOnWhiteAndRegeneratesTheCluster() throws InterruptedException {
    Watched sketch = new Watched();
    sketch.min_duration = 0.3f;
    sketch.max_duration = 0.6f;
    PApplet.runSketch(new String[] { "Watched" }, sketch);
    try{
      Object first = waitForFleshOtherThan(sketch, null);
      // More than 80000 of the 400×400 pixels must be white.
      assertTrue(sketch.whiteWithFlesh > 400 * 400 / 2);
      assertEquals(400, sketch.width);
      waitForFleshOtherThan(sketch, first);
    }finally{
      // Stops drawing even when an assertion fails.
      sketch.noLoop();
    }
  }
}
