/*
 * Tests the sketch's cube timing and cluster generation without a window. One test moves a single
 * Animation through its timeline and applies it to a Form. The other regenerates clusters and
 * checks each entity against the sketch's bounds.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ClusterTest {
  flesh_cube_cluster_3d_sequential sketch = new flesh_cube_cluster_3d_sequential();

  @Test
  public void cubeGrowsHoldsShrinksAndFinishes(){
    flesh_cube_cluster_3d_sequential.Animation a = sketch.new Animation(50, 0, 0, 20, 1000, 2000, 3000, 5000);
    // Each pair is a time and its expected scale. The scale is 0 until 1000, rises to 1 at 2000
    // (0.5 at 1500), holds until 3000, then falls to 0 at 5000.
    float[][] scales = {{500, 0}, {1000, 0}, {1500, 0.5f}, {2000, 1}, {2500, 1}, {3000, 1}, {4000, 0.5f}, {5000, 0}, {6000, 0}};
    for(float[] s : scales){
      assertEquals("scale at " + s[0], s[1], a.scaleFactor(s[0]), 1e-4f);
    }
    assertFalse(a.finished(5000));
    // Finished turns true only after the shrink end, not at it.
    assertTrue(a.finished(5001));

    flesh_cube_cluster_3d_sequential.Form form = sketch.new Form();
    form.size = 7;
    form.x = 3;
    a.apply(form, 500);
    assertEquals(7, form.size, 0);
    assertEquals(3, form.x, 0);

    a.apply(form, 1500);
    // At scale 0.5, size 10 is half of the constructor's 20.
    assertEquals(10, form.size, 1e-3f);
    assertEquals(100, form.x, 0.01f);
  }

  @Test
  public void generatedClusterStaysInBoundsAndEndsBeforeTheSequence(){
    for(int n = 0 ; n < 50 ; n++){
      sketch.GenObjects();
      // The minimum object count is inclusive and the maximum is exclusive.
      assertTrue(sketch.num_objects >= sketch.min_objects && sketch.num_objects < sketch.max_objects);
      assertEquals(sketch.num_objects, sketch.entities.length);
      for(flesh_cube_cluster_3d_sequential.Entity e : sketch.entities){
        flesh_cube_cluster_3d_sequential.Animation a = e.animation;
        assertTrue(a.x >= sketch.min_object_x && a.x <= sketch.max_object_x);
        assertTrue(a.y >= sketch.min_object_y && a.y <= sketch.max_object_y);
        assertTrue(a.size >= sketch.min_object_size && a.size <= sketch.max_object_size);
        assertTrue(a.start_growing <= a.stop_growing && a.stop_growing <= a.start_shrinking && a.start_shrinking <= a.stop_shrinking);
        assertTrue(a.stop_shrinking < sketch.end_of_current_sequence);
      }
    }
  }
}
