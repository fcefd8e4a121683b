/*
 * Declares four rotation constants; allRotations returns them in declaration order in a new array.
 */
package glutil;

public enum Rotation {
  ROTATION_0,
  ROTATION_90,
  ROTATION_180,
  ROTATION_270;

  public static Rotation[] allRotations() {
    return new Rotation[]{ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270};
  }
}
