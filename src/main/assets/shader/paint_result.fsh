// The picture on screen: highlight, then fills, over white, darkened by the line art. With
// lineType 1 filled areas show the coloured picture instead.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture0; // highlight layer
uniform sampler2D uTexture1; // fill layer
uniform sampler2D uTexture2; // line art
uniform sampler2D uTexture3; // coloured picture
uniform int lineType;
uniform int enableSmoothLine;
uniform float overlayAlpha;

void main() {
    vec4 highlight = texture2D(uTexture0, vTextureCoord);
    vec4 fill = texture2D(uTexture1, vTextureCoord);
    vec4 line = texture2D(uTexture2, vTextureCoord);
    vec3 color = highlight.rgb + vec3(1.0 - highlight.a);
    color = fill.rgb + color * (1.0 - fill.a);
    vec3 ink = line.rgb + vec3(1.0 - line.a);
    if (enableSmoothLine == 1) {
        ink = smoothstep(0.0, 1.0, ink);
    }
    color = color * ink;
    if (lineType == 1) {
        vec4 picture = texture2D(uTexture3, vTextureCoord);
        color = mix(color, picture.rgb, fill.a * overlayAlpha);
    }
    gl_FragColor = vec4(color, 1.0);
}
