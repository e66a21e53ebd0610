/*
 * Draws repeating batches of pale, semi-transparent cubes with Processing; each cube grows, holds
 * and shrinks on a timeline in absolute millis() values. GenObjects builds one batch of Entity
 * objects, each pairing an Appearance, a Form and an Animation. Every frame, draw sets up lights
 * and centres the origin. DrawObjects then starts a new batch once the current sequence has ended,
 * and each unfinished entity's Animation rewrites its Form's size and position before the box is
 * filled and drawn.
 */
import processing.core.PApplet;

public class flesh_cube_cluster_3d_sequential extends PApplet {

  String MODE;
  int min_objects,max_objects,canvas_width,canvas_height,min_object_x,max_object_x,min_object_y,max_object_y;
  float min_object_start_t,max_object_start_t;
  int min_object_size,max_object_size;
  float min_duration, max_duration;

  /**
   * Picks a random number of seconds between min_duration and max_duration and converts it to
   * milliseconds to match millis(); the defaults give 1000 up to 10000.
   */
  public float RandomDuration(){
    return 1000 * random(min_duration , max_duration);
  }

  class Animation{
    float x,y,z,size;
    float start_growing,stop_growing,start_shrinking,stop_shrinking;
    float grow_factor,shrink_factor;

    /**
     * Piecewise linear scale: 0, rising to 1 between start_growing and stop_growing, held at 1,
     * then falling to 0 at stop_shrinking. With start_growing 1000 and stop_growing 3000,
     * grow_factor is 1/2000, so time 2000 gives 0.5.
     */
    public float scaleFactor(float time){
      if(time > stop_shrinking){
        return 0;
      }else if(time > start_shrinking){
        return 1 - shrink_factor * (time - start_shrinking);
      }else if(time > stop_growing){
        return 1;
      }else if(time > start_growing){
        return grow_factor * (time - start_growing);
      }else{
        return 0;
      }
    }

    public void apply(Form form, float time){
      float scale = scaleFactor(time);
      // At scale zero the form keeps its previous size and position.
      if(scale == 0) return;

      form.size = size * scale;

      // Dividing position by the scale makes a small cube sit farther out, so x = 50 at scale 0.5
      // lands near 100; the small offset keeps the division finite.
      form.x = x * (1/ (scale + 0.00001f) );
      form.y = y * (1/ (scale + 0.00001f)  );
      form.z = z * (1/ (scale + 0.00001f)  );
    }

    public boolean finished(float time){
      return time > stop_shrinking;
    }

    Animation(float x, float y, float z, float size, float start_growing, float stop_growing, float start_shrinking, float stop_shrinking){
      this.x = x;
      this.y = y;
      this.z = z;
      this.size = size;
      this.start_growing = start_growing;
      this.stop_growing = stop_growing;
      this.start_shrinking = start_shrinking;
      this.stop_shrinking = stop_shrinking;

      // Reciprocals of each phase's length make the ramps in scaleFactor reach exactly 1 and 0 at
      // the phase boundaries.
      this.grow_factor = 1.0f / (stop_growing - start_growing);
      this.shrink_factor = 1.0f / (stop_shrinking - start_shrinking);
    }
  }

  class Appearance{
    public void draw(Form form){
      fill(250, 230, 210, 200);
      form.draw();
    }
  }

  class Form{
    float x,y,z,size;
    public void draw(){
      pushMatrix();
      translate(x, y, z);
      rotateX(-PI/8);
      rotateY(PI/8);
      box(size);
      popMatrix();
    }
  }

  class Entity{
    Appearance appearance;
    Form form;
    Animation animation;

    public void draw(float time){
      animation.apply(form,time);
      appearance.draw(form);
    }

    public boolean finished(float time){
      return animation.finished(time);
    }

    Entity(Appearance appearance,Form form, Animation animation){
      this.appearance = appearance;
      this.form = form;
      this.animation = animation;
    }
  }

  Entity[] entities;
  float rotation;
  float end_of_current_sequence;
  int num_objects;

  public void GenObjects(){
    rotation = random(PI/2);
    // random excludes its upper bound, so the defaults give 4 to 23 objects.
    num_objects = (int) random(min_objects,max_objects);
    entities = new Entity[num_objects];

    float now = millis();

    // create the schedule
    float grow_duration = RandomDuration();
    // Every entity in the batch stops growing at this time and starts shrinking at stop_shrinking;
    // the constructor receives these as stop_growing and start_shrinking.
    float start_shrinking = now + grow_duration;
    float duration = RandomDuration();
    float stop_shrinking = start_shrinking + duration;

    // The new duration sets the pause before the next batch and, scaled by each entity's start
    // fraction, how long that entity shrinks.
    duration = RandomDuration();
    end_of_current_sequence = stop_shrinking + duration;

    float start;
    for(int i = 0 ; i < num_objects ; i++){
      // start delays each entity's growth within grow_duration; while it stays below 1, the
      // entity's shrink ends before end_of_current_sequence.
      start = random(min_object_start_t,max_object_start_t);
      entities[i] = new Entity(new Appearance(), new Form(), new Animation(random(min_object_x,max_object_x), random(min_object_y,max_object_y), 0, random(min_object_size,max_object_size),
                               now + grow_duration*start,start_shrinking,stop_shrinking,stop_shrinking + duration*start));
    }
  }

  public void DrawObjects() {
    float now = millis();

    // The whole batch is replaced at once, only after the pause following the shrinking phase.
    if( now >= end_of_current_sequence){
      GenObjects();
    }

    for(int i = 0 ; i < num_objects ; i++){
      if(!entities[i].finished(now)){
        entities[i].draw(now);
      }
    }
  }


  public void draw() {
    background(255);

    if(MODE != P3D) smooth();
    // for now we translate to make it easy to thing about the center, this is the center of the drawable area, not the maximum drawable area
    if(MODE == P3D || MODE == "processing.opengl.PGraphicsOpenGL"){
      ambientLight(245, 245, 245);
      directionalLight(50, 50, 50, 0, 1, -1);
      // Pushes the centred origin back by 0.4 of the larger canvas side, 160 for a 400 by 400
      // canvas.
      translate(canvas_width/2.0f, canvas_height/2.0f, -max(canvas_width,canvas_height) * 0.4f);
    }else{
      translate(canvas_width/2.0f, canvas_height/2.0f);
    }

    noStroke();
    DrawObjects();

  }

  public void settings() {
    // The constructor's initDefaults must already have set canvas_width, canvas_height and MODE,
    // since PApplet calls settings before setup.
    size(canvas_width, canvas_height, MODE);
  }

  public void setup() {
    frameRate(30);
    GenObjects();
  }

    private void initDefaults(){
    MODE = P3D;
    min_objects = 4;
    max_objects = 24;
    canvas_width = 400;
    canvas_height = 400;
    min_object_x = -100;
    max_object_x = 100;
    min_object_y = -100;
    max_object_y = 100;
    min_object_start_t = 0;
    max_object_start_t = 0.5f;
    min_object_size = 5;
    max_object_size = 200;
    min_duration = 1;
    max_duration = 10;
  }
  public flesh_cube_cluster_3d_sequential(){
    initDefaults();
  }

  public static void main(String[] args) {
    PApplet.main(new String[] { "flesh_cube_cluster_3d_sequential" });
  }
}
