// One quad per filled region, with the region's colour in the region map, its fill colour and its
// ripple (centre, size, start time).
attribute vec4 aPosition;
attribute vec2 aTextureCoord;
attribute vec4 aRegionColor;
attribute vec4 aFillColor;
attribute vec4 aAnimParams;
varying vec2 vTextureCoord;
varying vec4 vRegionColor;
varying vec4 vFillColor;
varying vec4 vAnimParams;

void main() {
    gl_Position = aPosition;
    vTextureCoord = aTextureCoord;
    vRegionColor = aRegionColor;
    vFillColor = aFillColor;
    vAnimParams = aAnimParams;
}
