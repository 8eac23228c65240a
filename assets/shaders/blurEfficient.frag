// One direction of a separable Gaussian blur: the centre texel and kernelSize - 1 texels on each
// side along dir, each pair weighted by weight[i] (the weights are normalised by the game).
#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform vec2 resolution;
uniform vec2 dir;
uniform int kernelSize;
uniform float weight[10];

void main() {
    vec2 texel = dir / resolution;
    vec4 sum = texture2D(u_texture, v_texCoords) * weight[0];
    for (int i = 1; i < 10; i++) {
        if (i >= kernelSize) break;
        vec2 offset = texel * float(i);
        sum += texture2D(u_texture, v_texCoords + offset) * weight[i];
        sum += texture2D(u_texture, v_texCoords - offset) * weight[i];
    }
    gl_FragColor = v_color * sum;
}
