// A glyph of the digit atlas, as it is.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture0;

void main() {
    gl_FragColor = texture2D(uTexture0, vTextureCoord);
}
