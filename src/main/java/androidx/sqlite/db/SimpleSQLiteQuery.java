/*
 * Wraps one held object and exposes it through several unrelated interfaces, each method casting
 * that object to the single type it needs. getSql hands the object back as a String and get
 * returns it untouched. The three zza overloads use it as a zzarz, a zzbaq or a zzadn, forwarding
 * to or updating that object. The largest overload reads a 256-byte block into a zzbaq as 64
 * little-endian words and then derives many more zzbaq fields using only bitwise logic. The held
 * object is the only shared state; it is set once in the constructor and never replaced, and no
 * call order is required.
 */
package androidx.sqlite.db;

import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.gms.internal.ads.zzadd;
import com.google.android.gms.internal.ads.zzadn;
import com.google.android.gms.internal.ads.zzaek;
import com.google.android.gms.internal.ads.zzarz;
import com.google.android.gms.internal.ads.zzbad;
import com.google.android.gms.internal.ads.zzbaq;
import com.google.android.gms.internal.ads.zzeu;
import com.google.android.gms.internal.ads.zzhb;
import com.google.android.gms.internal.ads.zziar;
import com.google.android.gms.internal.ads.zzvz;

/**
 * Every interface method works on the one object in mQuery and casts it to its own expected type,
 * so an instance supports only the methods whose cast succeeds; calling any other throws
 * ClassCastException. A null mQuery passes through get and getSql, but each zza overload fails
 * with NullPointerException when it reads a field of it.
 */
public final class SimpleSQLiteQuery implements SupportSQLiteQuery, Factory, zzadd, zzhb, zzbad {
    /**
     * Set once by the constructor. Its runtime type decides which methods work: a String for
     * getSql, a zzarz, zzbaq or zzadn for the three zza overloads, and any value for get.
     */
    public final Object mQuery;

    /**
     * Forwards value and data unchanged to the static zziar.zzb, adding the zzc field read from
     * the held zzarz; nothing is stored on this object.
     */
    @Override
    public void zza(long value, zzeu data) {
        zziar.zzb(value, data, ((zzarz) this.mQuery).zzc);
    }

    /**
     * Fills the held zzbaq from input and then computes its derived fields. All 64 words are
     * loaded before any mixing starts. An input shorter than 256 bytes throws
     * ArrayIndexOutOfBoundsException partway through the loads, and the fields assigned before
     * that point keep their new values. Results are written into zzbaq fields; nothing is
     * returned.
     */
    @Override
    public void zza(byte[] input, byte[] output) {
        // Throws ClassCastException unless the held object is a zzbaq. Every write below goes to
        // this one object, so any other holder of the same zzbaq sees the new values once the call
        // returns.
        zzbaq state = (zzbaq) this.mQuery;
        // Each group of four input bytes is read as a little-endian int word.
        state.zza = input[0] & 0xff | (input[1] & 0xff) << 8 | (input[2] & 0xff) << 16 | (input[3] & 0xff) << 24;
        // The word from bytes 4 to 7 is stored in zzb and also kept in t0, because the mixing
        // below reads it many times and zzb is finally replaced by a mixed value XORed with t0.
        int t0 = input[4] & 0xff | (input[5] & 0xff) << 8 | (input[6] & 0xff) << 16 | (input[7] & 0xff) << 24;
        state.zzb = t0;
        // The chained assignment stores the word in zzc and keeps a copy in t1. That copy is still
        // needed after zzc is overwritten further down with a mixed value XORed with t1.
        int t1 = state.zzc = input[8] & 0xff | (input[9] & 0xff) << 8 | (input[10] & 0xff) << 16 | (input[11] & 0xff) << 24;
        int t2 = input[12] & 0xff | (input[13] & 0xff) << 8 | (input[14] & 0xff) << 16 | (input[15] & 0xff) << 24;
        state.zzd = t2;
        int t3 = state.zze = input[16] & 0xff | (input[17] & 0xff) << 8 | (input[18] & 0xff) << 16 | (input[19] & 0xff) << 24;
        int t4 = input[20] & 0xff | (input[21] & 0xff) << 8 | (input[22] & 0xff) << 16 | (input[23] & 0xff) << 24;
        state.zzf = t4;
        int t5 = state.zzg = input[24] & 0xff | (input[25] & 0xff) << 8 | (input[26] & 0xff) << 16 | (input[27] & 0xff) << 24;
        int t6 = input[28] & 0xff | (input[29] & 0xff) << 8 | (input[30] & 0xff) << 16 | (input[31] & 0xff) << 24;
        state.zzh = t6;
        // The split form builds the same word as the one-line loads. For bytes 0x78, 0x56, 0x34,
        // 0x12 at offsets 32 to 35, t7 is 0x78, t8 is 0x5600 and t9 is 0x340000, and zzi becomes
        // 0x12345678. OR is order-independent, so ORing the offset-35 byte first changes nothing.
        int t7 = input[32] & 0xff;
        int t8 = (input[33] & 0xff) << 8;
        int t9 = (input[34] & 0xff) << 16;
        int t10 = state.zzi = (input[35] & 0xff) << 24 | (t7 | t8 | t9);
        int t11 = input[36] & 0xff;
        int t12 = (input[37] & 0xff) << 8;
        int t13 = (input[38] & 0xff) << 16;
        int t14 = (input[39] & 0xff) << 24 | (t11 | t12 | t13);
        state.zzj = t14;
        int t15 = input[40] & 0xff;
        int t16 = (input[41] & 0xff) << 8;
        int t17 = (input[42] & 0xff) << 16;
        int t18 = state.zzk = (input[43] & 0xff) << 24 | (t15 | t16 | t17);
        int t19 = input[44] & 0xff;
        int t20 = (input[45] & 0xff) << 8;
        int t21 = (input[46] & 0xff) << 16;
        int t22 = state.zzl = (input[47] & 0xff) << 24 | (t19 | t20 | t21);
        int t23 = input[48] & 0xff;
        int t24 = (input[49] & 0xff) << 8;
        int t25 = (input[50] & 0xff) << 16;
        int t26 = state.zzm = (input[51] & 0xff) << 24 | (t23 | t24 | t25);
        int t27 = input[52] & 0xff;
        int t28 = (input[53] & 0xff) << 8;
        int t29 = (input[54] & 0xff) << 16;
        int t30 = state.zzn = (input[55] & 0xff) << 24 | (t27 | t28 | t29);
        int t31 = input[56] & 0xff;
        int t32 = (input[57] & 0xff) << 8;
        int t33 = (input[58] & 0xff) << 16;
        state.zzo = (input[59] & 0xff) << 24 | (t31 | t32 | t33);
        // Every byte is masked with 0xff because Java bytes are signed. Byte 0x80 widens to
        // 0xFFFFFF80, and without the mask its upper bits would overwrite the three higher bytes
        // of the word.
        int t34 = input[60] & 0xff | (input[61] & 0xff) << 8 | (input[62] & 0xff) << 16 | (input[63] & 0xff) << 24;
        state.zzp = t34;
        int t35 = input[64] & 0xff;
        int t36 = (input[65] & 0xff) << 8;
        int t37 = (input[66] & 0xff) << 16;
        int t38 = state.zzq = (input[67] & 0xff) << 24 | (t35 | t36 | t37);
        int t39 = input[68] & 0xff;
        int t40 = (input[69] & 0xff) << 8;
        int t41 = (input[70] & 0xff) << 16;
        int t42 = state.zzr = (input[71] & 0xff) << 24 | (t39 | t40 | t41);
        int t43 = input[72] & 0xff;
        int t44 = (input[73] & 0xff) << 8;
        int t45 = (input[74] & 0xff) << 16;
        state.zzs = (input[75] & 0xff) << 24 | (t43 | t44 | t45);
        int t46 = state.zzt = input[76] & 0xff | (input[77] & 0xff) << 8 | (input[78] & 0xff) << 16 | (input[79] & 0xff) << 24;
        int t47 = input[80] & 0xff;
        int t48 = (input[81] & 0xff) << 8;
        int t49 = (input[82] & 0xff) << 16;
        int t50 = state.zzu = (input[83] & 0xff) << 24 | (t47 | t48 | t49);
        int t51 = input[84] & 0xff;
        int t52 = (input[85] & 0xff) << 8;
        int t53 = (input[86] & 0xff) << 16;
        int t54 = (input[87] & 0xff) << 24 | (t51 | t52 | t53);
        state.zzv = t54;
        int t55 = input[88] & 0xff;
        int t56 = (input[89] & 0xff) << 8;
        int t57 = (input[90] & 0xff) << 16;
        int t58 = state.zzw = (input[91] & 0xff) << 24 | (t55 | t56 | t57);
        int t59 = input[92] & 0xff;
        int t60 = (input[93] & 0xff) << 8;
        int t61 = (input[94] & 0xff) << 16;
        int t62 = state.zzx = (input[95] & 0xff) << 24 | (t59 | t60 | t61);
        int t63 = input[96] & 0xff;
        int t64 = (input[97] & 0xff) << 8;
        int t65 = (input[98] & 0xff) << 16;
        int t66 = state.zzy = (input[99] & 0xff) << 24 | (t63 | t64 | t65);
        int t67 = input[100] & 0xff;
        int t68 = (input[101] & 0xff) << 8;
        int t69 = (input[102] & 0xff) << 16;
        int t70 = (input[103] & 0xff) << 24 | (t67 | t68 | t69);
        state.zzz = t70;
        int t71 = input[104] & 0xff;
        int t72 = (input[105] & 0xff) << 8;
        int t73 = (input[106] & 0xff) << 16;
        int t74 = state.zzA = (input[107] & 0xff) << 24 | (t71 | t72 | t73);
        int t75 = input[108] & 0xff;
        int t76 = (input[109] & 0xff) << 8;
        int t77 = (input[110] & 0xff) << 16;
        int t78 = (input[111] & 0xff) << 24 | (t75 | t76 | t77);
        state.zzB = t78;
        int t79 = input[112] & 0xff;
        int t80 = (input[113] & 0xff) << 8;
        int t81 = (input[114] & 0xff) << 16;
        int t82 = state.zzC = (input[115] & 0xff) << 24 | (t79 | t80 | t81);
        int t83 = input[116] & 0xff;
        int t84 = (input[117] & 0xff) << 8;
        int t85 = (input[118] & 0xff) << 16;
        int t86 = state.zzD = (input[119] & 0xff) << 24 | (t83 | t84 | t85);
        int t87 = input[120] & 0xff;
        int t88 = (input[121] & 0xff) << 8;
        int t89 = (input[122] & 0xff) << 16;
        int t90 = state.zzE = (input[123] & 0xff) << 24 | (t87 | t88 | t89);
        int t91 = input[124] & 0xff;
        int t92 = (input[125] & 0xff) << 8;
        int t93 = (input[126] & 0xff) << 16;
        int t94 = state.zzF = (input[127] & 0xff) << 24 | (t91 | t92 | t93);
        int t95 = input[128] & 0xff;
        int t96 = (input[129] & 0xff) << 8;
        int t97 = (input[130] & 0xff) << 16;
        int t98 = state.zzG = (input[131] & 0xff) << 24 | (t95 | t96 | t97);
        int t99 = input[132] & 0xff;
        int t100 = (input[133] & 0xff) << 8;
        int t101 = (input[134] & 0xff) << 16;
        int t102 = state.zzH = (input[135] & 0xff) << 24 | (t99 | t100 | t101);
        int t103 = input[136] & 0xff;
        int t104 = (input[137] & 0xff) << 8;
        int t105 = (input[138] & 0xff) << 16;
        int t106 = state.zzI = (input[139] & 0xff) << 24 | (t103 | t104 | t105);
        int t107 = input[140] & 0xff;
        int t108 = (input[141] & 0xff) << 8;
        int t109 = (input[142] & 0xff) << 16;
        int t110 = state.zzJ = (input[143] & 0xff) << 24 | (t107 | t108 | t109);
        int t111 = input[144] & 0xff;
        int t112 = (input[145] & 0xff) << 8;
        int t113 = (input[146] & 0xff) << 16;
        int t114 = state.zzK = (input[147] & 0xff) << 24 | (t111 | t112 | t113);
        int t115 = input[148] & 0xff;
        int t116 = (input[149] & 0xff) << 8;
        int t117 = (input[150] & 0xff) << 16;
        int t118 = state.zzL = (input[151] & 0xff) << 24 | (t115 | t116 | t117);
        // From here on the one-line form is used again. The copies in t119, t120, t121 and the
        // rest keep the loaded words available after their fields are replaced below.
        int t119 = state.zzM = input[152] & 0xff | (input[153] & 0xff) << 8 | (input[154] & 0xff) << 16 | (input[155] & 0xff) << 24;
        int t120 = state.zzN = input[156] & 0xff | (input[157] & 0xff) << 8 | (input[158] & 0xff) << 16 | (input[159] & 0xff) << 24;
        int t121 = state.zzO = input[160] & 0xff | (input[161] & 0xff) << 8 | (input[162] & 0xff) << 16 | (input[163] & 0xff) << 24;
        int t122 = state.zzP = input[164] & 0xff | (input[165] & 0xff) << 8 | (input[166] & 0xff) << 16 | (input[167] & 0xff) << 24;
        state.zzQ = input[168] & 0xff | (input[169] & 0xff) << 8 | (input[170] & 0xff) << 16 | (input[171] & 0xff) << 24;
        int t123 = input[172] & 0xff | (input[173] & 0xff) << 8 | (input[174] & 0xff) << 16 | (input[175] & 0xff) << 24;
        state.zzR = t123;
        int t124 = state.zzS = input[176] & 0xff | (input[177] & 0xff) << 8 | (input[178] & 0xff) << 16 | (input[179] & 0xff) << 24;
        int t125 = input[180] & 0xff | (input[181] & 0xff) << 8 | (input[182] & 0xff) << 16 | (input[183] & 0xff) << 24;
        state.zzT = t125;
        int t126 = state.zzU = input[184] & 0xff | (input[185] & 0xff) << 8 | (input[186] & 0xff) << 16 | (input[187] & 0xff) << 24;
        int t127 = state.zzV = input[188] & 0xff | (input[189] & 0xff) << 8 | (input[190] & 0xff) << 16 | (input[191] & 0xff) << 24;
        int t128 = state.zzW = input[192] & 0xff | (input[193] & 0xff) << 8 | (input[194] & 0xff) << 16 | (input[195] & 0xff) << 24;
        int t129 = state.zzX = input[196] & 0xff | (input[197] & 0xff) << 8 | (input[198] & 0xff) << 16 | (input[199] & 0xff) << 24;
        int t130 = state.zzY = input[200] & 0xff | (input[201] & 0xff) << 8 | (input[202] & 0xff) << 16 | (input[203] & 0xff) << 24;
        int t131 = state.zzZ = input[204] & 0xff | (input[205] & 0xff) << 8 | (input[206] & 0xff) << 16 | (input[207] & 0xff) << 24;
        int t132 = state.zzaa = input[208] & 0xff | (input[209] & 0xff) << 8 | (input[210] & 0xff) << 16
                | (input[211] & 0xff) << 24;
        int t133 = input[212] & 0xff | (input[213] & 0xff) << 8 | (input[214] & 0xff) << 16 | (input[215] & 0xff) << 24;
        state.zzab = t133;
        int t134 = state.zzac = input[216] & 0xff | (input[217] & 0xff) << 8 | (input[218] & 0xff) << 16
                | (input[219] & 0xff) << 24;
        int t135 = input[220] & 0xff | (input[221] & 0xff) << 8 | (input[222] & 0xff) << 16 | (input[223] & 0xff) << 24;
        state.zzad = t135;
        int t136 = state.zzae = input[224] & 0xff | (input[225] & 0xff) << 8 | (input[226] & 0xff) << 16
                | (input[227] & 0xff) << 24;
        int t137 = state.zzaf = input[228] & 0xff | (input[229] & 0xff) << 8 | (input[230] & 0xff) << 16
                | (input[231] & 0xff) << 24;
        int t138 = state.zzag = input[232] & 0xff | (input[233] & 0xff) << 8 | (input[234] & 0xff) << 16
                | (input[235] & 0xff) << 24;
        int t139 = state.zzah = input[236] & 0xff | (input[237] & 0xff) << 8 | (input[238] & 0xff) << 16
                | (input[239] & 0xff) << 24;
        int t140 = state.zzai = input[240] & 0xff | (input[241] & 0xff) << 8 | (input[242] & 0xff) << 16
                | (input[243] & 0xff) << 24;
        int t141 = state.zzaj = input[244] & 0xff | (input[245] & 0xff) << 8 | (input[246] & 0xff) << 16
                | (input[247] & 0xff) << 24;
        int t142 = state.zzak = input[248] & 0xff | (input[249] & 0xff) << 8 | (input[250] & 0xff) << 16
                | (input[251] & 0xff) << 24;
        int t143 = input[252] & 0xff;
        int t144 = (input[253] & 0xff) << 8;
        int t145 = (input[254] & 0xff) << 16;
        // This is the same mask with the operands swapped. Offset 255 is the last byte read, so
        // the method needs input.length of at least 256; any bytes beyond that are ignored.
        int t146 = (0xff & input[255]) << 24 | (t143 | t144 | t145);
        state.zzal = t146;
        // Bitwise mixing of the loaded words into the derived state fields.
        int t147 = t14 | t70;
        // The mixing uses only &, |, ^ and ~, with no shifts. Each of the 32 bit positions is
        // therefore computed independently from the same bit position of the loaded words. For
        // example, if bit 3 of t14 is 1 and bit 3 of t70 is 0, bit 3 of t149 (t14 & ~t70) is 1
        // whatever the other bits hold.
        int t148 = ~t70;
        int t149 = t14 & t148;
        int t150 = ~t0;
        int t151 = t14 ^ t70;
        int t152 = t0 & ~t149;
        int t153 = t70 & ~t14;
        int t154 = t14 & t70;
        int t155 = t70 & ~t154;
        int t156 = t0 | t155;
        int t157 = t131 & t78;
        int t158 = t123 | t131;
        int t159 = t0 & t135;
        int t160 = ~t159;
        int t161 = t135 & t160;
        int t162 = t135 & t150;
        int t163 = t0 | t135;
        // zzaD is the OR of t0 and t135. zzaE, below, is that OR with the t135 bits cleared, which
        // reduces to t0 & ~t135, the same bits as t167.
        state.zzaD = t163;
        int t164 = t0 ^ t135;
        int t165 = ~t135;
        int t166 = t163 & t165;
        state.zzaE = t166;
        int t167 = t0 & t165;
        int t168 = ~t6;
        int t169 = t125 & t168;
        int t170 = t133 | t169;
        int t171 = ~t169;
        int t172 = t6 ^ t125;
        int t173 = t6 | t125;
        int t174 = t125 & t171;
        int t175 = t125 ^ (t133 | t173);
        int t176 = t6 & t125;
        int t177 = ~t133;
        int t178 = ~t125;
        int t179 = t6 & t178;
        int t180 = t125 | t179;
        int t181 = t86 & ~t176;
        int t182 = ~t2;
        int t183 = t129 & t182;
        int t184 = t2 & t148;
        // Java evaluates & before ^ and ^ before |, so this is t70 ^ (t129 & t184). Any rewrite of
        // these expressions must keep that grouping; adding parentheses the other way changes the
        // result.
        int t185 = t70 ^ t129 & t184;
        int t186 = t70 | t2;
        int t187 = t129 & t186;
        int t188 = t70 & t182;
        int t189 = t129 & t188;
        int t190 = t129 & ~(t186 & t182);
        int t191 = t70 ^ t2;
        int t192 = t129 & t191;
        int t193 = t2 ^ t192;
        int t194 = t191 ^ t129;
        int t195 = t70 ^ t183;
        int t196 = t70 & t2;
        int t197 = t129 & t196;
        int t198 = t129 & ~(t2 & ~t196);
        int t199 = t2 ^ t198;
        int t200 = t78 & t2;
        int t201 = ~t4 & t78;
        // The chained assignment gives zzbu and t262 the same value. Later terms read the local,
        // so the derived fields written in this block are outputs only and are never read back
        // here.
        int t202 = t131 & t201;
        int t203 = t4 & t78;
        int t204 = ~t203;
        int t205 = t78 & t204;
        int t206 = t123 | t203;
        int t207 = t123 & t204;
        int t208 = t131 & t203;
        int t209 = t131 & t4;
        int t210 = t4 ^ t78;
        int t211 = t131 & t210;
        int t212 = t131 & ~t205;
        int t213 = ~t123;
        int t214 = t4 | t78;
        int t215 = t131 & t214;
        int t216 = t78 ^ t215;
        int t217 = ~(t205 ^ t131 & ~t210) & t123;
        int t218 = ~(t210 ^ t215) & t123;
        int t219 = ~t78;
        int t220 = t214 & t219;
        int t221 = t131 & ~t220;
        int t222 = t78 ^ t221;
        int t223 = t123 | t220;
        int t224 = t131 & ~t214;
        int t225 = t78 ^ t224;
        int t226 = t131 ^ t123 & ~t225;
        int t227 = t123 & t224;
        int t228 = t131 ^ (t123 | t4 ^ t209);
        int t229 = t4 & t219;
        int t230 = ~t34;
        int t231 = t62 & t230;
        int t232 = ~t54;
        int t233 = t30 & t232;
        int t234 = t86 & (t54 ^ t233);
        int t235 = t42 & t149;
        int t236 = t154 ^ t42;
        int t237 = t42 & t148;
        int t238 = t0 | t155 ^ t237;
        int t239 = t42 & t70;
        int t240 = t0 | t42;
        int t241 = t151 ^ t239;
        int t242 = t0 & t241;
        int t243 = t42 & t153;
        int t244 = t70 ^ t42 & t14;
        int t245 = t147 & t148 ^ t42;
        int t246 = t0 | t245;
        int t247 = t14 ^ t42 & ~t155;
        int t248 = t0 & t245;
        int t249 = t14 ^ t239;
        int t250 = t22 & t182;
        int t251 = t62 & t141;
        int t252 = t141 | t34;
        int t253 = ~t141;
        int t254 = t62 & t253;
        int t255 = t141 ^ t254;
        int t256 = t141 ^ t62;
        int t257 = t141 ^ t251;
        int t258 = t141 & t230;
        int t259 = ~t258;
        int t260 = t62 & t259;
        int t261 = t34 | t258;
        int t262 = state.zzbu = t261 ^ t231;
        int t263 = t141 & t34 ^ t251;
        int t264 = t62 & t261;
        int t265 = t141 ^ t264;
        int t266 = state.zzbP = t34 ^ t254;
        int t267 = t34 & t253;
        int t268 = t267 ^ t62;
        int t269 = t62 & t267;
        int t270 = t34 & ~t267 ^ t62;
        int t271 = t258 ^ t251;
        int t272 = t141 ^ t34;
        int t273 = t62 & ~t272;
        int t274 = state.zzbW = t258 ^ t273;
        int t275 = t267 ^ t251;
        int t276 = ~t146;
        int t277 = t127 & (t159 ^ t94 ^ t146 & t150);
        int t278 = t0 ^ t94 & ~t163;
        int t279 = t127 & ~(t278 ^ t0 & t276);
        int t280 = t94 & t150;
        int t281 = t146 & (t0 ^ t280);
        int t282 = t94 & ~t161;
        int t283 = t0 ^ t282;
        int t284 = t94 & t162;
        int t285 = t146 & (t162 ^ t284);
        int t286 = t146 & ~t278;
        int t287 = t146 & ~(t94 & t0);
        int t288 = t162 ^ t282;
        int t289 = t127 & (t94 ^ t146 & ~(t94 & t167));
        int t290 = t164 ^ t284;
        state.zzch = t290;
        int t291 = t146 & (t94 & ~t164 ^ t164);
        int t292 = t146 & ~t290;
        int t293 = t146 & t290;
        int t294 = t256 ^ t94 & ~t271;
        int t295 = t94 & ~t252;
        int t296 = t262 ^ t295;
        int t297 = t254 ^ t94 & t259;
        int t298 = t94 & ~t270;
        int t299 = t94 & t255;
        int t300 = t94 & t135;
        int t301 = t146 & (t164 ^ t300);
        int t302 = state.zzca = t163 ^ t300 ^ t286;
        int t303 = t0 ^ t94 & t163;
        int t304 = ~t94;
        int t305 = t127 & ~(t303 ^ t283 & t276);
        int t306 = t94 & t34;
        int t307 = t94 & ~t166;
        int t308 = t141 ^ t295;
        int t309 = t94 & ~t257;
        int t310 = t256 ^ t94 & t263;
        int t311 = t127 & ~(t146 & ~t303 ^ t282);
        int t312 = state.zzbI = t290 ^ t146 & ~t282;
        int t313 = t214 ^ t202;
        int t314 = t201 ^ t211;
        int t315 = t244 & t150;
        int t316 = t147 ^ t243;
        int t317 = t147 ^ t237;
        int t318 = t147 ^ t239;
        int t319 = t236 & t150;
        int t320 = t151 ^ t235;
        int t321 = t229 ^ t209;
        int t322 = t229 ^ t212;
        int t323 = (t229 ^ t224) & t213;
        int t324 = (t210 ^ t209) & t213;
        int t325 = t225 & t213;
        int t326 = t203 ^ t224;
        int t327 = t210 ^ t221;
        int t328 = t313 & t213;
        int t329 = t210 & t213;
        int t330 = t314 & t213;
        int t331 = t205 ^ t157;
        int t332 = t151 & t150;
        int t333 = t249 ^ t246;
        int t334 = t245 ^ t156;
        int t335 = t241 ^ t315;
        int t336 = t316 ^ t242;
        int t337 = t317 ^ t238;
        int t338 = t247 ^ t240;
        int t339 = t318 ^ t152;
        int t340 = t318 & t150;
        int t341 = t247 ^ t238;
        int t342 = t235 ^ t149 & t150;
        int t343 = t322 ^ t206;
        int t344 = t216 ^ t323;
        int t345 = t208 ^ t324;
        int t346 = t222 ^ t329;
        int t347 = t331 ^ t223;
        int t348 = t327 ^ t217;
        int t349 = t327 ^ t158;
        int t350 = t216 ^ t207;
        int t351 = t176 & t177;
        // The assignment inside the parentheses stores t163 ^ t284 in zzaC and also yields that
        // value to the surrounding XOR with t287.
        int t352 = t127 & ((state.zzaC = t163 ^ t284) ^ t287);
        // The nested assignments run from the inside out. zzcg gets t135 ^ t280, zzbN gets zzcg ^
        // t301, and t353 gets zzbN ^ t289, so one line sets two fields and a local.
        int t353 = (state.zzbN = (state.zzcg = t135 ^ t280) ^ t301) ^ t289;
        int t354 = t274 ^ t94 & ~t275;
        int t355 = t166 ^ t94 & t160;
        int t356 = t302 ^ t127 & (t355 ^ t281);
        int t357 = t307 ^ t146 & ~t355 ^ t279;
        int t358 = t127 & ~(t161 ^ t300 ^ t293);
        int t359 = t260 ^ t94 & ~(t272 ^ t273);
        int t360 = t102 & ~t339;
        int t361 = t334 ^ t102 & ~t340;
        // zzA, loaded from bytes 104 to 107, is now replaced by a mixed term XORed with its
        // original word kept in t74. Where the mixed term is zero, the field keeps its loaded
        // bits. The same replace-and-XOR pattern follows for zzE, zzm, zzw, zzc, zze, zzq, zzG,
        // zzC, zzY and others, so each original word must stay in a local.
        state.zzA = t146 & ~(t335 ^ t102 & t336) ^ t361 ^ t74;
        int t362 = state.zzE = (t316 ^ t332 ^ t102 & t341) & t276 ^ t361 ^ t90;
        int t363 = state.zzm = (t342 ^ t102 & ~t337) & t276 ^ (t102 & ~t248 ^ (t320 ^ t319)) ^ t26;
        int t364 = t110 & t348;
        int t365 = ~t110;
        int t366 = t2 & t365;
        int t367 = t146 | t102 & ~t338;
        int t368 = t2 & ~t366;
        int t369 = t78 & ~t368;
        int t370 = t22 & (t366 ^ t369);
        int t371 = t110 ^ t369;
        int t372 = t22 & t366;
        int t373 = ~t347 & t110;
        int t374 = t22 & ~(t366 ^ t78 & t366);
        int t375 = t110 ^ t2;
        int t376 = t78 & t375;
        int t377 = t22 & ~t371;
        int t378 = t78 & ~t375;
        int t379 = t375 ^ t22;
        int t380 = t22 | t375;
        int t381 = t78 & ~(t110 | t2);
        int t382 = t22 & (t366 ^ t381);
        int t383 = t78 & t110;
        int t384 = t78 & t365;
        int t385 = t22 & (t375 ^ t384);
        int t386 = t110 ^ t383;
        int t387 = t22 & t386;
        int t388 = t110 & t182;
        int t389 = t78 & t388;
        int t390 = t2 | t388;
        int t391 = t390 ^ t78;
        int t392 = t22 & t391;
        int t393 = t391 ^ t250;
        int t394 = t110 & t2;
        int t395 = t78 & t394;
        int t396 = t110 ^ t395;
        int t397 = t200 ^ t22 & (t2 ^ t395);
        int t398 = ~t344 & t110;
        int t399 = ~t226 & t110;
        int t400 = t227 ^ ~t343 & t110;
        int t401 = ~t22;
        int t402 = t228 ^ t110 & t346;
        int t403 = t6 ^ t118 & t168;
        int t404 = t141 | t175 ^ t86 & (t125 ^ (t133 | t403));
        int t405 = t118 & t6;
        int t406 = t179 ^ t405;
        int t407 = t118 & t180;
        int t408 = ~(t331 ^ t330) & t110;
        // The parentheses around the t141 | ... group are required. OR binds loosest, so without
        // them t141 | would take the entire XOR chain that follows as its right operand.
        int t409 = state.zzw = t169 ^ t407 ^ t403 & t177 ^ t181 ^ (t141 | t406 ^ t406 & t177 ^ t86 & (t406 ^ t351))
                ^ t58;
        int t410 = t288 ^ t292;
        int t411 = t278 ^ t292;
        int t412 = t172 ^ t118;
        int t413 = t118 ^ t54;
        int t414 = t179 ^ t407;
        int t415 = (t86 & (t172 ^ t118 & ~t174 ^ t173 & t177) ^ (t172 ^ t118 & ~t173)) & t253;
        int t416 = ~t118;
        int t417 = t30 & t416;
        int t418 = t30 & t118;
        int t419 = t118 & t169;
        int t420 = t118 & t179;
        int t421 = t133 | t179 ^ t420;
        int t422 = t118 & t54;
        int t423 = ~t422;
        int t424 = t54 & t423;
        int t425 = t424 ^ t30;
        int t426 = t30 & ~t424;
        int t427 = t86 | t422 ^ t426;
        int t428 = t420 & t177;
        int t429 = t118 & t232;
        int t430 = t133 | t118 & ~t179;
        int t431 = t412 ^ t133 & (t169 ^ t419) ^ t86 & ~(t169 ^ t405 ^ t118 & t171 & t177)
                ^ (t170 ^ t86 & (t407 ^ t118 & t177)) & t253 ^ t1;
        // zzc is replaced here. t431 ends with ^ t1, the word originally loaded from bytes 8 to
        // 11, and t431 is read again further down for zzap, zzaI, zzbl, zzbx and others.
        state.zzc = t431;
        int t432 = t54 & t416;
        int t433 = t432 ^ t30 & t423 ^ t234;
        int t434 = t118 | t54;
        int t435 = t4 & ~(t54 ^ t30 & t432 ^ t86 & (t429 ^ t418));
        int t436 = t434 & t232;
        int t437 = t4 & (t425 ^ t86 & (t118 ^ t418));
        int t438 = t434 ^ t426;
        int t439 = t86 & t438;
        int t440 = t4 & (t438 ^ t86 & (t429 ^ t30));
        int t441 = t86 & ~(t436 ^ t233);
        int t442 = t412 ^ t430 ^ t86 & (t125 ^ t118 & t178 ^ t428) ^ t404 ^ t3;
        state.zze = t442;
        int t443 = t303 ^ t291;
        int t444 = t4 & (t118 ^ t30 & ~t436 ^ t86 & ~t425);
        int t445 = t263 & t304;
        int t446 = t284 ^ t285;
        int t447 = t272 ^ t264;
        int t448 = t394 ^ t384 ^ t377;
        int t449 = t391 ^ t380;
        int t450 = t390 ^ t381 ^ t382;
        int t451 = t371 ^ t385;
        int t452 = t368 ^ t378;
        int t453 = t333 ^ t360 ^ t367;
        int t454 = t410 ^ t358;
        int t455 = t411 ^ t352;
        int t456 = t268 ^ t299;
        int t457 = t266 ^ t309;
        int t458 = t443 ^ t305;
        int t459 = t268 ^ t445;
        int t460 = t447 ^ t299;
        int t461 = t446 ^ t277;
        int t462 = t186 ^ t197;
        int t463 = t191 ^ t187;
        int t464 = t188 ^ t183;
        int t465 = t414 ^ t421 ^ t86 & (t403 ^ (t180 ^ t419) & t177) ^ t415 ^ t38;
        state.zzq = t465;
        int t466 = t312 ^ t311;
        int t467 = ~t120;
        int t468 = t356 & t467;
        int t469 = (t6 | t267 ^ t269 ^ t120 & t445) ^ (t265 ^ t298 ^ t120 & ~t445) ^ t98;
        state.zzG = t469;
        int t470 = t457 ^ t120 & t310 ^ (t6 | t306 ^ t120 & t297) ^ t82;
        state.zzC = t470;
        int t471 = t294 ^ t120 & t308 ^ (t459 ^ t120 & ~t456) & t168 ^ t130;
        state.zzY = t471;
        int t472 = ~t442;
        // zzbH is t471 & ~t442, and zzbG ORs it with t442, which reduces to t442 | t471. For t442
        // = 0b1100 and t471 = 0b1010, zzbH is 0b0010 and zzbG is 0b1110, the same bits stored in
        // zzbU below.
        state.zzbG = t442 | (state.zzbH = t471 & t472);
        state.zzaB = t471 ^ t442;
        state.zzbU = t442 | t471;
        state.zzbL = t471 & t442;
        // zzbR is t442 & ~t471, and zzbJ keeps the t442 bits not in zzbR, which reduces to t442 &
        // t471, the same value as zzbL.
        state.zzbJ = t442 & ~(state.zzbR = t442 & ~t471);
        int t473 = (t120 | t455) ^ t353 ^ t18;
        state.zzk = t473;
        int t474 = (t296 ^ t120 & t354) & t168 ^ (t460 ^ t120 & ~t359) ^ t134;
        state.zzac = t474;
        int t475 = t466 ^ t357 & t467 ^ t10;
        state.zzi = t475;
        int t476 = t120 | t461;
        int t477 = state.zzO = t453 ^ t121;
        int t478 = t379 ^ t137 & t448 ^ t46 & (t393 ^ t137 & ~t451) ^ t119;
        state.zzM = t478;
        int t479 = t362 & ~t478;
        int t480 = t137 & t450;
        int t481 = t46 & ~(t452 ^ t137 & t396);
        int t482 = state.zzaW = t464 ^ t137 & ~t463 ^ t102;
        int t483 = t475 & t465;
        int t484 = t191 ^ t190;
        int t485 = t186 ^ t187;
        int t486 = t137 & ~t186;
        state.zzar = t188 ^ t197 ^ t137 & ~t197 ^ t102 & ~(t462 ^ t137 & t182);
        state.zzbE = t194 ^ t137 & t485 ^ t102 & ~t486;
        int t487 = t102 & (t192 ^ t137 & t184);
        int t488 = t70 ^ t137 & t185;
        int t489 = t137 & ~t199;
        state.zzaZ = t486 ^ t102 & (t485 ^ t137 & t148);
        state.zzba = t191 ^ t198 ^ t137 ^ t102 & (t196 ^ t189 ^ t137 & t189);
        int t490 = t375 ^ t383 ^ t370 ^ t137 & ~(t389 ^ (t390 ^ t376) & t401)
                ^ t46 & ~(t389 ^ t372 ^ t137 & (t396 ^ t387)) ^ t66;
        state.zzy = t490;
        int t491 = t193 ^ t137 & t195;
        int t492 = ~t469;
        int t493 = ~t490;
        int t494 = t475 & t493;
        int t495 = t465 ^ t490;
        int t496 = t490 | t465;
        int t497 = t465 & t493;
        state.zzaU = t497;
        // By precedence this is t497 ^ (t475 & t497), which clears the bits of t497 that are set
        // in t475. For t497 = 0b0110 and t475 = 0b0011, zzaX is 0b0100.
        state.zzaX = t497 ^ t475 & t497;
        state.zzbd = t497 ^ t475 & t490;
        state.zzaV = t497 ^ t475;
        state.zzas = (t490 | t497) ^ t494;
        int t498 = ~t465 & t490;
        state.zzbj = t497 ^ t475 & t498;
        state.zzbf = t498 ^ t475;
        int t499 = ~t498;
        int t500 = t475 & t499;
        state.zzbi = t495 ^ t500;
        int t501 = t490 & t499;
        state.zzbg = t501;
        state.zzat = t501 ^ t475;
        state.zzau = t501 ^ ~t501 & t475;
        state.zzbY = t498 ^ t483;
        state.zzbe = t496 ^ t500;
        state.zzbk = t465 ^ t494;
        state.zzam = t497 ^ t494;
        int t502 = t465 & t490;
        state.zzby = t502 ^ t494;
        state.zzaq = t502 & t475;
        state.zzbb = t102 & ~(t464 ^ t137 & t183) ^ (t484 ^ t489);
        int t503 = t458 ^ t468;
        int t504 = t438 ^ t427 ^ t437;
        int t505 = t429 ^ t417 ^ t441 ^ t440;
        int t506 = t413 ^ t418 ^ t439 ^ t435;
        int t507 = t433 ^ t444;
        int t508 = t326 ^ t328 ^ t408;
        int t509 = t349 ^ t398;
        state.zzbD = t449 ^ t480 ^ t46 & (t375 ^ t392 ^ t137 & (t386 ^ t391 & t401));
        int t510 = t137 & ~t397 ^ (t390 ^ t369 ^ t374) ^ t481 ^ t124;
        state.zzS = t510;
        state.zzci = t510 ^ t470;
        state.zzaz = t510 & t470;
        // zzav holds the bits of t470 not in t510, and t511 is its complement. zzaw (t470 & t511)
        // therefore reduces to t470 & t510, matching zzaz.
        int t511 = ~(state.zzav = ~t510 & t470);
        state.zzaw = t470 & t511;
        // zzao holds the bits of t510 not in t470, and ORing with t470 gives t470 | t510, the same
        // as t512 and zzaR.
        state.zzaY = (state.zzao = ~t470 & t510) | t470;
        int t512 = t470 | t510;
        state.zzaR = t512;
        state.zzbc = t488 ^ t102 & (t185 ^ t137 & ~t191);
        state.zzag = t503 ^ t138;
        int t513 = t139 & ~t507 ^ t504 ^ t128;
        state.zzW = t513;
        int t514 = t490 ^ t513;
        int t515 = t513 & t493;
        state.zzbh = t515;
        int t516 = t515 & t492;
        int t517 = t490 | t513;
        state.zzbv = t517;
        int t518 = ~t513;
        int t519 = t490 & t518;
        int t520 = t519 & t492;
        int t521 = t513 & t490;
        int t522 = t508 ^ t139 & ~t218 ^ t50;
        state.zzu = t522;
        state.zzbz = t522 & t442;
        state.zzbO = ~(state.zzbw = t522 & t472) & t522;
        state.zzcj = t442 | t522;
        // Assignment is right-associative. zzcf gets t442 ^ t522 first, then zzaF and zzbF both
        // receive t363 | zzcf.
        state.zzbF = state.zzaF = t363 | (state.zzcf = t442 ^ t522);
        state.zzbS = t522 | (state.zzce = t442 & ~t522);
        int t523 = t509 ^ t139 & ~t402 ^ t126;
        state.zzU = t523;
        state.zzbp = t523 | t362;
        state.zzbA = t523 | t474;
        state.zzbT = t523 ^ t474;
        // zzcc is t474 without the t523 bits. zzaL keeps the t474 bits outside zzcc, which reduces
        // to t474 & t523, the value also stored in zzaG.
        state.zzaL = ~(state.zzcc = ~t523 & t474) & t474;
        state.zzaG = t474 & t523;
        // zzbn is t523 & ~t474, and ORing with t474 gives t523 | t474, the same bits as zzbA.
        state.zzbC = (state.zzbn = t523 & ~t474) | t474;
        state.zzak = t506 ^ t139 & ~t505 ^ t142;
        int t524 = ~t139;
        int t525 = t506 ^ t505 & t524 ^ t132;
        state.zzaa = t525;
        int t526 = t519 | t513;
        state.zzaN = t512 | t525;
        state.zzaJ = t510 & ~t525;
        state.zzaQ = t470 | t525;
        int t527 = t507 & t524 ^ t504 ^ t106;
        state.zzI = t527;
        int t528 = ~(t345 ^ t373) & t139 ^ (t350 ^ t364) ^ t5;
        state.zzg = t528;
        int t529 = t528 ^ t478;
        int t530 = ~t528;
        int t531 = t478 & t530;
        int t532 = t321 ^ t325 ^ t399 ^ ~t400 & t139 ^ t136;
        state.zzae = t532;
        int t533 = t490 ^ ~t515 & t532;
        int t534 = t469 | t517 ^ t532;
        int t535 = t362 & ~t531;
        int t536 = t477 & (~t519 & t532 ^ t519 ^ t520);
        int t537 = ~t527 & t532;
        state.zzaO = t537;
        state.zzap = t431 & t537;
        state.zzaK = ~t537 & t532;
        int t538 = t532 & t519;
        int t539 = t521 ^ t538;
        int t540 = t539 & t492;
        int t541 = t532 & t515;
        int t542 = t532 & t518;
        int t543 = t469 | t514 ^ t542;
        int t544 = t513 ^ t542;
        int t545 = t532 & t526;
        int t546 = t519 ^ t545;
        int t547 = t538 ^ t514 ^ t469;
        // zzaM is t527 & ~t532, and ORing with t532 makes zzbZ equal t527 | t532, as zzan is set
        // below.
        int t548 = state.zzbZ = (state.zzaM = t527 & ~t532) | t532;
        int t549 = ~t431;
        state.zzaI = t548 & t549 & ~t473;
        int t550 = t532 & t490;
        int t551 = t532 & t493;
        int t552 = t513 ^ t551;
        // zzp is replaced by a mixed value XORed with t34, the word first loaded into zzp from
        // bytes 60 to 63. Line-wrapping does not change grouping here; the | with t431 is inside
        // its own parentheses.
        state.zzp = t514 ^ t532 & t513 ^ t469 ^ t477 & ~(t552 ^ t552 & t469)
                ^ (t431 | t541 ^ t551 & t492 ^ t477 & (t551 ^ t516)) ^ t34;
        state.zzan = t527 | t532;
        int t553 = t527 & t532;
        state.zzax = t553;
        state.zzaT = t473 | t553 & t549;
        state.zzbl = t431 & t553;
        state.zzbx = t431 | (state.zzbV = t527 ^ t532);
        int t554 = (t526 ^ t540 ^ t477 & ~((state.zzbr = ~t517 & t532) ^ t534)) & t549;
        state.zzL = ~t514 & t532 ^ t469 ^ t477 & ~(t526 ^ t550 ^ (t469 | t517 ^ t551))
                ^ (t514 ^ t545 ^ t477 & ~(t544 ^ (t469 | t552)) | t431) ^ t118;
        int t555 = t521 ^ t532;
        // zzb gets its final value here, XORed with t0, which was loaded into zzb from bytes 4 to
        // 7 at the start.
        state.zzb = t549 & (t546 ^ t543 ^ t477 & ~(t539 ^ (t469 | t555))) ^ (t547 ^ t536) ^ t0;
        state.zzt = t477 & ((t469 | t515 ^ t550) ^ t533) ^ (t555 ^ t490 & t492) ^ t554 ^ t46;
        int t556 = t454 ^ t476 ^ t140;
        state.zzai = t556;
        int t557 = ~t556;
        int t558 = t362 & t557 ^ t529;
        int t559 = t528 & t556;
        int t560 = t478 & t559;
        int t561 = t409 & t559;
        int t562 = t556 & t530;
        int t563 = t478 & t562;
        int t564 = t478 & t556;
        int t565 = t478 & t557;
        state.zzay = t556 & t511;
        int t566 = t528 ^ t556;
        state.zzbs = (t478 & ~t566 ^ t479) & t409 ^ (t362 & t563 ^ (t528 ^ t565));
        int t567 = t362 & (t566 ^ t563);
        state.zzcb = t564;
        int t568 = t528 & t557;
        int t569 = t478 & t568;
        state.zzbq = t558 ^ (t562 ^ t362 & ~(t568 ^ t569)) & t409;
        int t570 = state.zzaA = t362 & ~(t566 ^ t531) ^ (t556 ^ t569);
        int t571 = t556 & ~t562;
        state.zzbX = t571 ^ t569 | t362;
        state.zzaP = t362 & ((t556 | t568) ^ t564) ^ t560;
        int t572 = t528 | t556;
        int t573 = t559 ^ t478 & ~t572;
        state.zzbK = t573;
        int t574 = state.zzbB = t573 ^ t362;
        state.zzbt = t409 & (t567 ^ t573) ^ t570;
        state.zzbM = (state.zzbm = (state.zzbQ = t572 ^ t478 & ~t568) ^ t535) ^ t409 & ~(t560 ^ t571 ^ t362 & t565);
        int t575 = t572 ^ t569;
        state.zzaH = (state.zzbo = t362 & ~t575) ^ t561;
        state.zzcd = t409 & ~(t362 & t575 ^ t564) ^ t574;
        // This is the last step. zzK (loaded from bytes 144 to 147 as t114) is replaced, and zzaS
        // receives the new zzK with the bits of t512 cleared.
        state.zzaS = (state.zzK = t482 ^ ~t122 & (t491 ^ t487) ^ t114) & ~t512;
    }

    /**
     * Returns the held object itself, so every call yields the same reference, including null if
     * the constructor was given null.
     */
    @Override
    public Object get() {
        return this.mQuery;
    }

    /**
     * Stores obj without checks. Which methods can then be called depends only on its runtime
     * type; a mismatch surfaces later as ClassCastException in the method that casts it.
     */
    public SimpleSQLiteQuery(Object obj) {
        this.mQuery = obj;
    }

    /**
     * Throws ClassCastException unless the held object is a zzadn that is also a zzvz, since the
     * last step casts the same object to zzvz.
     */
    @Override
    public void zza(float value) {
        zzadn target = (zzadn) this.mQuery;
        zzaek settings = target.zzi.zzc;
        // The != test sees NaN as always different, so a NaN value takes the update path on every
        // call. -0.0f and 0.0f compare equal, so switching between them does not update.
        if (settings.zze != value) {
            settings.zze = value;
            // zzj(false) runs only when zze actually changed, so repeated calls with the same
            // value do not trigger it.
            settings.zzj(false);
        }
        // This runs on every call, changed value or not, passing the target's zzx field to its own
        // zzbq.
        target.zzbq(((zzvz) target).zzx);
    }

    /**
     * The cast throws ClassCastException when the held object is not a String; a null mQuery is
     * returned as null.
     */
    @Override
    public String getSql() {
        return (String) this.mQuery;
    }

    /**
     * Leaves the program untouched, so the SQL from getSql runs without any bound arguments.
     */
    @Override
    public void bindTo(FrameworkSQLiteProgram frameworkSQLiteProgram) {
    }
}
