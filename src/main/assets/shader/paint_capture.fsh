// The saved thumbnail: fills over white, darkened by the line art; with lineType 1 filled areas
// show the coloured picture.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture0; // fill layer
uniform sampler2D uTexture1; // line art
uniform sampler2D uTexture2; // coloured picture
uniform int lineType;

void main() {
    vec4 fill = texture2D(uTexture0, vTextureCoord);
    vec4 line = texture2D(uTexture1, vTextureCoord);
    vec3 color = (fill.rgb + vec3(1.0 - fill.a)) * (line.rgb + vec3(1.0 - line.a));
    if (lineType == 1) {
        color = mix(color, texture2D(uTexture2, vTextureCoord).rgb, fill.a);
    }
    gl_FragColor = vec4(color, 1.0);
}
