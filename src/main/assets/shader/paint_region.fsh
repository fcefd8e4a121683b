// Marks the regions of the selected colour group (the red channel of the region map) with the
// tile pattern (highlightMode 0) or a flat colour (1).
precision highp float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture0; // region map
uniform sampler2D uTexture1; // tile
uniform float curRegionGroup;
uniform int highlightMode;
uniform vec2 tileFactor;
uniform vec4 highlightColor;

void main() {
    vec4 region = texture2D(uTexture0, vTextureCoord);
    if (curRegionGroup <= 0.0 || abs(region.r - curRegionGroup) > 0.5 / 255.0) {
        gl_FragColor = vec4(0.0);
    } else if (highlightMode == 0) {
        gl_FragColor = texture2D(uTexture1, fract(vTextureCoord * tileFactor));
    } else {
        gl_FragColor = vec4(highlightColor.rgb * highlightColor.a, highlightColor.a);
    }
}
