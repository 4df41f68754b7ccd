#ifdef GL_ES
precision mediump float;
#endif
// Draws the texture only where the angle around (cx, cy), turned by offR, lies between sp and ep.
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float cx;
uniform float cy;
uniform float sp;
uniform float ep;
uniform float offR;

void main() {
    vec2 d = vec2(v_texCoords.x - cx, cy - v_texCoords.y);
    float angle = mod(offR - atan(d.y, d.x), 6.2831853);
    if (angle < sp || angle > ep) {
        discard;
    }
    gl_FragColor = v_color * texture2D(u_texture, v_texCoords);
}
