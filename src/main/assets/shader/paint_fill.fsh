// Paints the pixels of one region (those whose region-map colour is the region's), inside a ripple
// that grows from the tap over animDuration seconds; a start time of -1 paints at once. Paint type
// 2 takes the colour from the coloured picture.
precision highp float;
varying vec2 vTextureCoord;
varying vec4 vRegionColor;
varying vec4 vFillColor;
varying vec4 vAnimParams;
uniform sampler2D uTexture0; // region map
uniform sampler2D uTexture1; // coloured picture
uniform int paintType;
uniform float animDuration;
uniform float curTime;

void main() {
    vec4 region = texture2D(uTexture0, vTextureCoord);
    if (any(greaterThan(abs(region.rgb - vRegionColor.rgb), vec3(0.5 / 255.0)))) {
        discard;
    }
    if (vAnimParams.w >= 0.0) {
        float t = clamp((curTime - vAnimParams.w) / animDuration, 0.0, 1.0);
        if (distance(vTextureCoord, vAnimParams.xy) > t * vAnimParams.z * 1.5) {
            discard;
        }
    }
    if (paintType == 2) {
        gl_FragColor = texture2D(uTexture1, vTextureCoord);
    } else {
        gl_FragColor = vec4(vFillColor.rgb * vFillColor.a, vFillColor.a);
    }
}
