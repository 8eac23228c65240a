/*
 * Wraps one object in the final field future and uses it in two different ways. zza casts that
 * object to zzgit and runs one long round of AND, OR, XOR and NOT over its int fields. It reads
 * the words it needs into locals and writes the new words back into the same object, so the object
 * carries the state from one call to the next. zza_3 instead casts the same object to zzje and
 * passes it to the zzdh method of a zznt argument. The runtime type given to the constructor
 * decides which method can run; the other one fails at its cast with a ClassCastException.
 */
package com.badlogic.gdx.utils.async;

import com.google.android.gms.internal.ads.zzeb;
import com.google.android.gms.internal.ads.zzgig;
import com.google.android.gms.internal.ads.zzgit;
import com.google.android.gms.internal.ads.zzje;
import com.google.android.gms.internal.ads.zznr;
import com.google.android.gms.internal.ads.zznt;

public final class AsyncResult implements zzgig , zzeb
{
	/**
	 * Set once by either constructor and never reassigned. It is the state object for zza and the
	 * value handed on by zza_3, so its runtime type decides which of the two passes its cast.
	 */
	public final Object future;
	
	/**
	 * Only the second argument is stored; value is ignored. Since result is declared zzje, objects
	 * built this way always pass the cast in zza_3, but zza fails at its cast unless that same
	 * object is also a zzgit.
	 */
	public AsyncResult(zznr value, zzje result){
		future = result;
	}

	/**
	 * Accepts any object, including null, without a check; the type is only tested when zza or
	 * zza_3 casts it. With null, zza throws a NullPointerException at its first field read, and
	 * zza_3 passes null on to the listener.
	 */
	public AsyncResult (Object o)
	{
		future = o;
	}

	/**
	 * Runs one bitwise mixing round over the state words held by the wrapped
	 * state object and writes the mixed words back into it. The arguments are
	 * not used.
	 */
	@Override
	public void zza (byte[] data, byte[] key) {
		// This cast is the only type check. A non-zzgit object throws here before any field is
		// touched, so a failed call leaves the state unchanged. After the cast only int arithmetic
		// follows, so the rest of the round runs to the end.
		zzgit ctx = (zzgit)(future);

		// Locals named w hold field values copied on entry, and locals named t hold intermediate
		// results. Several of these fields are overwritten later in the round, such as zzcn near
		// the end and zzcu inside the zzcb chain. The copies here make the later steps use the
		// values the round started with; reading the field again after its write would give the
		// new value instead.
		int w1 = ctx.zzbk;
		int w2 = ctx.zzcn;
		int w3 = ctx.zzcu;
		// Java gives & higher precedence than ^, and ^ higher than |, so this is (w1 & w2) ^ w3.
		// Every expression in the round relies on that ordering, and adding or removing
		// parentheses changes the result.
		int t0 = w1 & w2 ^ w3;
		int t1 = ctx.zzcF ^ w2;
		int w4 = ctx.zzbB;
		int t2 = ~ctx.zzaF & w4 ^ ctx.zzaH;
		int t3 = ~w4;
		int w5 = ctx.zzs;
		int t4 = w5 & t3;
		int w6 = ctx.zzu;
		int t5 = w6 & t4;
		int t6 = ctx.zzaU & w4 ^ ctx.zzbZ;
		int w7 = ctx.zzaa;
		int t7 = t3 & w6;
		int t8 = ~ctx.zzaG & w4;
		// zzr is both an input and an output: its old value is XORed into t9, and the result
		// replaces it on the next line. Many later outputs follow the same pattern with their own
		// old value (zzf, zzJ, zzp, zzq and zzg among them), so each call folds the previous
		// contents into the new ones.
		int t9 = ctx.zzck ^ t8 ^ ~t6 & w7 ^ ctx.zzr;
		ctx.zzr = t9;
		int w8 = ctx.zzcp;
		int t10 = ~t9;
		// The nested assignment stores two fields in one expression. zzaU gets w8 & ~t9, then zzaG
		// gets the bits of w8 that are not in zzaU. With 4-bit example values w8 = 1100 and t9 =
		// 1010, ~t9 ends in 0101, so zzaU = 0100 and zzaG = 1000. The next two lines then give
		// zzck = 0110, zzbl = 0010 and zzn = 1110.
		ctx.zzaG = ~(ctx.zzaU = w8 & t10) & w8;
		ctx.zzck = t9 ^ w8;
		ctx.zzn = (ctx.zzbl = t9 & ~w8) | w8;
		int t11 = ctx.zzD ^ t7;
		int w9 = ctx.zze;
		int t12 = ~w9;
		int t13 = ctx.zzbA ^ t11 & t12;
		int w10 = ctx.zzm;
		int t14 = ~t13 & w10;
		int t15 = ~w5 & w4;
		int t16 = w5 ^ w6 & t15;
		int w11 = ctx.zzaS;
		int t17 = ~(w11 ^ (w5 ^ w6 & w4 | w9)) & w10;
		int t18 = ~ctx.zzbY & w4;
		int t19 = ~(ctx.zzaj ^ t18) & w7 ^ t2 ^ ctx.zzf;
		ctx.zzf = t19;
		int w12 = ctx.zzv;
		int w13 = ctx.zzbI;
		int t20 = w13 & (t19 ^ w12);
		int t21 = w13 & t19;
		int t22 = w4 & w5;
		int t23 = ~t22;
		int t24 = w11 ^ w6 & t23 & t12;
		int t25 = t23 & w4;
		int t26 = ~t25 & w6;
		int t27 = t15 ^ t5;
		int t28 = t4 ^ t26 ^ t27 & t12 ^ t17;
		int w14 = ctx.zzbK;
		int t29 = t16 ^ ~t26 & w9 ^ t14;
		int t30 = t25 ^ t7;
		int w15 = ctx.zzcf;
		int t31 = t16 ^ (w9 | t30) ^ w10 & (t5 ^ (w9 | t22));
		int t32 = t31 ^ ~t28 & w14 ^ w15;
		// The new zzcf (t32) and the new zzaz (t34) both start from t31 and t28 but mask t28
		// differently, ~t28 & w14 against t28 & ~w14. Each also folds in a different entry word,
		// w15 or w16.
		ctx.zzcf = t32;
		int t33 = t29 & w14;
		int w16 = ctx.zzbj;
		int t34 = t31 ^ t28 & ~w14 ^ w16;
		ctx.zzaz = t34;
		int t35 = t24 ^ w10 & (~t30 & w9 ^ t27);
		int w17 = ctx.zzX;
		int t36 = t35 ^ (t29 | w14) ^ w17;
		// The entry value of zzaS was already used through w11 before this write. From here on,
		// t36 and its complement t38 feed t37 through t53, which are only combined once t189
		// exists, at the zzbc, zzat, zzbB and zzW writes.
		ctx.zzaS = t36;
		int w18 = ctx.zzbq;
		int w19 = ctx.zzax;
		int t37 = ~w18 & t36 ^ w19;
		int w20 = ctx.zzat;
		int t38 = ~t36;
		int t39 = ctx.zzcd ^ w20 & t38;
		int w21 = ctx.zzP;
		int t40 = ~w21;
		int t41 = w21 | w20 ^ (t36 | w2);
		int w22 = ctx.zzba;
		int t42 = t1 ^ w22 & t36;
		int t43 = t36 | ctx.zzW;
		int t44 = ctx.zzh ^ t43;
		int t45 = ctx.zzam ^ t44 & t40;
		int t46 = t1 ^ ctx.zzaM & t38;
		int t47 = w3 ^ (t36 | ctx.zzao);
		int t48 = w2 ^ t36 & ~ctx.zzbW ^ ctx.zzbm;
		// Because | binds loosest, this is w21 | (zzcE ^ (w18 & t38)). The same reading applies to
		// t41, t51 and t53.
		int t49 = w21 | ctx.zzcE ^ w18 & t38;
		int t50 = w22 ^ (t36 | ctx.zzcA);
		int t51 = w21 | w19 ^ ctx.zzbv & t38;
		int t52 = t0 ^ (t36 | ctx.zzbx);
		int t53 = w21 | ctx.zzce ^ (t36 | t1);
		int t54 = ctx.zzJ ^ (t35 ^ t33);
		ctx.zzJ = t54;
		int w23 = ctx.zzB;
		int t55 = w23 & t54;
		int t56 = t54 ^ w23;
		int t57 = t56 | w1;
		int t58 = t54 | w23;
		int t59 = ~t55 & w23;
		int t60 = ~w23;
		// zzbx and zzba are written only now, after their entry values were used for t52 and t42
		// above.
		ctx.zzbx = t58 ^ (w1 | t55);
		ctx.zzba = t55;
		int t61 = ~t54 & w23;
		int w24 = ctx.zzby;
		int t62 = w24 ^ (w17 | w24);
		int t63 = ctx.zzaf & t62;
		int t64 = ctx.zzbd ^ t63 ^ ctx.zzap;
		int t65 = t62 ^ ctx.zzaD;
		int t66 = ctx.zzau & t65 ^ ctx.zzbn;
		int w25 = ctx.zzH;
		int t67 = t64 ^ ~t66 & w25 ^ ctx.zzo;
		int w26 = ctx.zzai;
		int t68 = t67 | w26;
		int w27 = ctx.zzw;
		int t69 = w27 & t67;
		int t70 = t68 | w27;
		int w28 = ctx.zzaX;
		int t71 = ~ctx.zzz;
		int t72 = w16 & (ctx.zzag ^ w28 & t71);
		int t73 = ctx.zzbR ^ t72 ^ ctx.zzaI;
		ctx.zzaI = t73;
		int w29 = ctx.zzaW;
		int t74 = ~t73;
		int w30 = ctx.zzb;
		int t75 = w30 ^ w29 & t74;
		int w31 = ctx.zzas;
		int w32 = ctx.zzy;
		int t76 = w31 | t75;
		int t77 = w32 & ~(t75 ^ w31 & t75);
		int t78 = t73 | w29;
		int w33 = ctx.zzaL;
		int w34 = ctx.zzG;
		int t79 = w32 & (w34 ^ (w33 ^ t78 | w31));
		int t80 = w30 ^ (t73 | w34);
		int t81 = w31 & t80;
		int t82 = w34 & t74;
		int t83 = ~w31;
		int w35 = ctx.zzaN;
		int t84 = w35 ^ t78 ^ (t80 | w31);
		int w36 = ctx.zzcy;
		// This parses as w36 | (t84 ^ (w32 & t84)), which equals w36 | (t84 & ~w32).
		int t85 = w36 | t84 ^ w32 & t84;
		int t86 = w32 & (w30 ^ w35 & t74 ^ t82 & t83);
		int t87 = ctx.zzbe & t74;
		int t88 = w32 & ~t87;
		int t89 = w32 & ~(t87 ^ ctx.zzbC);
		int t90 = w32 & (w34 ^ t82 ^ t76);
		int t91 = w30 ^ t82;
		int t92 = t73 | ctx.zzQ;
		int t93 = w30 ^ t92;
		int t94 = w34 ^ w30 & t74 ^ w31;
		int t95 = w34 ^ t92;
		int w37 = ctx.zzt;
		int t96 = t58 & t60;
		// t97 becomes the new zzt and, together with t54 and w23, feeds the run of outputs from
		// zzbd to zzax. t99 = ~t97 and t101 = ~w1 are the masks that most of those lines use.
		int t97 = t75 ^ w31 & ~t78 ^ w32 & (t95 ^ w31 & t78) ^ (t87 ^ t78 & t83 ^ t79 | w36) ^ w37;
		ctx.zzt = t97;
		int t98 = t54 & t60;
		int t99 = ~t97;
		int t100 = t55 & t99;
		int t101 = ~w1;
		int t102 = t97 | t96;
		ctx.zzbd = t98 ^ t102 ^ (t55 ^ t100) & t101;
		int t103 = t91 & t83;
		int t104 = t54 ^ t102;
		int t105 = w23 ^ t56 & t99;
		int t106 = w1 | t98 ^ (t97 | t55);
		int t107 = (t93 ^ t76 ^ t89) & ~w36;
		ctx.zzaf = t105 ^ (w1 | t59 ^ t100);
		int t108 = t98 & t99;
		ctx.zzce = t105 ^ (t54 ^ t108) & t101;
		int t109 = t54 & t99;
		ctx.zzbo = t54 ^ t109;
		int t110 = t97 | t54;
		int t111 = t58 ^ t110;
		ctx.zzcd = t58 ^ w1 & t111;
		ctx.zzcz = (t58 ^ (t97 | t58)) & t101;
		int t112 = t61 ^ t108;
		ctx.zzao = t111 ^ (w1 | t112);
		ctx.zzcn = t104 ^ t112 & t101;
		ctx.zzaW = t55 ^ w1 & ~(t55 ^ t97);
		int t113 = t54 ^ (t97 | w23);
		ctx.zzaX = t113 ^ w1;
		ctx.zzbZ = w1 & t113;
		ctx.zzaM = t96 ^ t110 ^ t57;
		ctx.zzaN = t109 ^ t106;
		ctx.zzax = w23 ^ t109 ^ w1;
		int t114 = t95 ^ t81 ^ t88 ^ t85 ^ ctx.zzp;
		ctx.zzp = t114;
		int w38 = ctx.zzN;
		// In this chained assignment, the new zzh and the local t115 receive the same value, w38 ^
		// t114. t115 is reused later for zzbq and zzK.
		int t115 = ctx.zzh = w38 ^ t114;
		int t116 = ~w38;
		int t117 = t114 & w38;
		int w39 = ctx.zzx;
		int t118 = t95 ^ t103 ^ t86 ^ t107 ^ ctx.zzL;
		ctx.zzL = t118;
		int t119 = t118 ^ t19;
		int t120 = ~w39;
		int t121 = t118 & t19;
		int t122 = ~t121 & t19;
		int t123 = t119 ^ (w12 | t122) ^ t21;
		int t124 = t19 ^ (w12 | t121);
		int t125 = ~w12;
		int t126 = ~t118;
		int t127 = t19 & t126 & t125;
		int t128 = t127 ^ t20;
		int t129 = w13 & (t118 ^ t127);
		int t130 = w13 & (t121 ^ (w12 | t118));
		int t131 = w13 & ~(t119 ^ t127);
		int t132 = w12 ^ t130;
		int t133 = t19 | t118;
		int t134 = ~t19;
		int t135 = t133 ^ (w12 | t133 & t134) ^ t20;
		int t136 = w13 & ~(t122 ^ t118 & t134 & t125);
		int t137 = t94 ^ t77 ^ (w30 ^ (t73 | w33) ^ ctx.zzbO ^ t90 | w36) ^ ctx.zzch;
		ctx.zzch = t137;
		// zzag and zzbR split t137 by the bits of t9. zzag keeps the bits where t9 is 1 and zzbR
		// the bits where it is 0, so they never share a set bit and their OR equals t137.
		ctx.zzag = t137 & t9;
		ctx.zzbR = t137 & t10;
		int t138 = ctx.zzR & t71;
		int t139 = ctx.zzcG ^ t138 | w16;
		int t140 = ctx.zzbh ^ t139 ^ ctx.zzE;
		ctx.zzE = t140;
		int w40 = ctx.zzak;
		int t141 = w40 | t140;
		int t142 = ~w40;
		int w41 = ctx.zzM;
		int t143 = t140 & t142;
		int w42 = ctx.zzac;
		int t144 = t67 | t140;
		int t145 = w26 & t140;
		int t146 = ~(w41 ^ t143) & w42;
		int t147 = ~t67;
		int t148 = w26 ^ t140;
		int t149 = w27 & (t148 ^ t68);
		int t150 = t67 | t148;
		int t151 = t140 | w41;
		int t152 = w40 | t151;
		ctx.zzbT = w42 & t143;
		int t153 = ~t140;
		int t154 = w41 & t153;
		ctx.zzcs = t154 & t142;
		int t155 = w42 & t154;
		// The chained assignments store zzcA, zzbi and zzco while keeping t156, t157 and t158 for
		// the later zzcr, zzca and zzae steps.
		int t156 = ctx.zzcA = w42 & (t154 ^ t143);
		int t157 = ctx.zzbi = t140 ^ w41;
		int t158 = ctx.zzco = w40 | t157;
		int w43 = ctx.zzU;
		ctx.zzca = w43 | t157 ^ t157 & t142;
		ctx.zzae = w40 ^ t158 & ~w42;
		int t159 = t157 ^ w40;
		int t160 = ~w43;
		int t161 = w43 | t151 ^ ~t159 & w42;
		int t162 = t159 ^ ctx.zzaB;
		int t163 = w41 ^ t158;
		int t164 = t140 ^ ctx.zzC;
		int t165 = t140 | w26;
		int t166 = t165 ^ t67;
		int t167 = t67 | t165;
		int t168 = t140 & ~w26;
		int t169 = t168 ^ t168 & t147 ^ t69;
		int t170 = w27 & (t168 ^ t68);
		int t171 = w27 & ~(t168 ^ t150);
		int t172 = t140 & ~t168;
		int t173 = t145 & t147 ^ w27 & t172;
		int t174 = w41 | t173;
		int t175 = w27 & ~t172;
		int t176 = ~w41;
		int t177 = t70 ^ t173 & t176;
		int w44 = ctx.zzg;
		int t178 = t124 ^ t136;
		int t179 = t118 ^ t121 & t125 ^ t130;
		int t180 = t124 ^ t129;
		int t181 = t122 ^ t118 & t125 ^ t131;
		int t182 = t52 ^ t53;
		int t183 = t172 ^ t67;
		int t184 = w44 & ~(t169 ^ (t148 ^ (t67 | t168) ^ w27 & t183) & t176);
		int t185 = w26 & t153;
		int t186 = w27 & ~t185;
		int t187 = t147 & t185;
		int t188 = t148 ^ t187;
		// zzH is replaced here after its entry value, w25, was used for t67. t189 then acts as the
		// bitwise selector in the four outputs that follow.
		int t189 = ctx.zzH = t188 ^ t149 ^ t174 ^ w44 & t177 ^ w25;
		int t190 = t183 ^ t170;
		// zzbc is XORed with a new term instead of being overwritten, as are zzbP and zzY later.
		// Bit by bit, t189 decides whether the t50 ^ t49 term contributes.
		ctx.zzbc = t37 ^ t39 & t40 ^ t189 & (t50 ^ t49) ^ ctx.zzbc;
		int w45 = ctx.zza;
		int t191 = t46 ^ t51 ^ t189 & ~(t47 ^ t42 & t40) ^ w45;
		ctx.zzat = t191;
		int t192 = t182 ^ t189 & t41 ^ w4;
		ctx.zzbB = t192;
		int t193 = ctx.zzW = t48 ^ t189 & ~t45 ^ t67;
		int t194 = t185 ^ t68;
		int t195 = (t67 | t185) ^ t175;
		int t196 = w44 & ~(t144 ^ (w41 | ctx.zzV ^ (t165 ^ t187))) ^ (t166 ^ t175 ^ (w26 ^ t187 ^ t186) & t176)
				^ ctx.zzcg;
		ctx.zzcg = t196;
		// t196, the new zzcg, masks the second term in each of the chained writes to zzaF, zzbY,
		// zzam and zzbA. Each of those writes combines a pair of terms built from t19, t118, w12
		// and w13.
		int t197 = ctx.zzaF = t178 ^ ~t128 & t196;
		int t198 = ~t32 & t196;
		int t199 = t32 | t198;
		int t200 = ctx.zzbY = t181 ^ ~t135 & t196;
		int t201 = t196 & t32;
		int t202 = t196 | t32;
		int t203 = ~t196 & t32;
		int t204 = t118 & ~t202;
		int t205 = ~t203;
		int t206 = t32 & t205;
		int t207 = t118 | t206;
		int t208 = t196 ^ t32;
		int t209 = ctx.zzam = t180 ^ ~t179 & t196;
		int t210 = ctx.zzbA = t123 ^ ~t132 & t196;
		int t211 = w27 | t185;
		int t212 = t140 | t185;
		int t213 = t190 ^ (w41 | t212 ^ t144 ^ t171) ^ t184 ^ ctx.zzad;
		ctx.zzad = t213;
		int t214 = t118 & t205;
		int w46 = ctx.zzF;
		int t215 = ~w46 & t213;
		int w47 = ctx.zzcx;
		int t216 = ~(t215 ^ w38) & w47;
		int t217 = w38 | t215;
		int t218 = w47 | t217;
		int t219 = ~(w46 ^ t215 & t116) & w47 | t137;
		int t220 = t215 ^ ctx.zzcJ;
		int t221 = w46 | t215;
		int t222 = ~w47;
		int t223 = ctx.zzcC ^ w47 & t221;
		int t224 = t221 & t116;
		int t225 = t213 | w46;
		int t226 = w38 | t225;
		int t227 = ~t137;
		int w48 = ctx.zzaq;
		int t228 = (t168 ^ t167) & t176;
		int t229 = (t225 ^ w48) & w47;
		int t230 = t137 | t217 ^ t229;
		int t231 = w46 & ~t213;
		int t232 = w38 | t231;
		int t233 = t231 & t116;
		int t234 = t213 ^ t233;
		int t235 = t234 ^ ctx.zzcl;
		int t236 = t233 ^ ctx.zzbp;
		int t237 = t225 ^ t217;
		int t238 = t231 ^ t232;
		int t239 = w46 ^ (w38 | t213 ^ w46);
		int t240 = ~t34;
		int t241 = t213 & w46;
		// The new zzbK folds in its entry value w14. t227 = ~t137 keeps a term only where t137 is
		// 0, and the term ORed with t34 is all ones wherever t34 is set.
		ctx.zzbK = t235 ^ (t226 ^ ~(t241 ^ t232) & w47) & t227
				^ (t34 | t231 ^ t224 ^ t229 ^ (t237 ^ t220 & t222) & t227) ^ w14;
		int t242 = ctx.zzcI ^ t241;
		int t243 = t237 ^ t238 & t222 | t137;
		int t244 = t237 ^ ~t242 & w47 ^ (t234 ^ ~(w38 | t213) & w47 | t137)
				^ (t34 | t238 ^ w47 & (t231 ^ w38) ^ (t238 ^ (t225 ^ w38) & w47) & t227) ^ w26;
		ctx.zzai = t244;
		int t245 = ~t192;
		int t246 = t244 & t245;
		int t247 = t192 ^ t246;
		int t248 = t241 ^ t233;
		int w49 = ctx.zzi;
		int t249 = t188 ^ t211;
		int t250 = (t163 ^ t146) & t160;
		int t251 = t162 ^ t161;
		int t252 = t151 & t142;
		int t253 = t117 & t120;
		int t254 = w49 ^ (t242 ^ t218 ^ t219 ^ (t34 | t223 ^ (t248 ^ t216) & t227));
		ctx.zzi = t254;
		int t255 = ~t191;
		int t256 = t191 | t254;
		int t257 = t254 & t191;
		int t258 = ~t257 & t191;
		int t259 = t254 ^ t191;
		int t260 = ~t254 & t191;
		// This is a compound XOR: zzbP keeps its previous bits and flips the bits set in the new
		// term.
		ctx.zzbP ^= t239 ^ w47 & ~t248 ^ t243 ^ (t236 ^ t230) & t240;
		int t261 = t249 ^ t228 ^ w44 & ~(t195 ^ (t194 ^ w27 & t212) & t176) ^ ctx.zzZ;
		ctx.zzZ = t261;
		int t262 = ~t261;
		ctx.zzbz = t54 & t262;
		ctx.zzQ = (t261 | t54) & t134;
		int t263 = t140 & t176;
		int t264 = t263 ^ t252;
		int t265 = w42 & t264;
		int t266 = t263 ^ t152;
		int t267 = t251 ^ w45 & (t266 ^ ~t264 & w42 ^ t250) ^ ctx.zzaR;
		ctx.zzaR = t267;
		int t268 = ~t267;
		int t269 = t196 & t268;
		int t270 = t32 ^ t269;
		int t271 = t118 & t270;
		int t272 = t270 ^ t207;
		int t273 = t208 & t268;
		int t274 = t118 & ~t270;
		int t275 = t202 ^ (t267 | t32);
		int w50 = ctx.zzbH;
		int t276 = w50 & (t275 ^ t204);
		int t277 = t114 & t268;
		int t278 = t267 ^ t277 ^ w39;
		int t279 = t201 & t268;
		int t280 = w38 | t267;
		int t281 = t118 & ~t273;
		int t282 = t280 ^ t114;
		int t283 = w50 & (t282 ^ t253);
		int t284 = t208 ^ t267;
		int t285 = t114 & ~t280;
		int t286 = t267 | t206;
		int t287 = t118 & (t199 ^ t269);
		int t288 = w38 & t268;
		int t289 = t114 & t288;
		int t290 = w50 & (t198 ^ t279 ^ t118 & ~t284);
		int t291 = t267 | t288;
		int t292 = t114 & ~t288;
		int t293 = w39 & ~t291;
		int t294 = w38 ^ t114 & t291;
		int t295 = w46 & ~(t115 ^ t288 & t120 ^ w50 & t294);
		int t296 = t114 & (w38 & t267);
		int t297 = w50 & ~(t280 ^ t296 ^ t293);
		int t298 = (t278 ^ w50 & ~(t280 ^ t285 ^ t293)) & w46;
		// t299 is stored as zzc and also feeds the zzY update below.
		int t299 = ctx.zzc = t282 ^ t288 & w39 ^ w50 & (t267 ^ t296 ^ w39 & t291);
		int t300 = t254 & t255;
		int t301 = w50 & ~(t118 & (t32 ^ t273));
		int t302 = ctx.zzbh = t288 ^ t277;
		int t303 = t199 ^ (t267 | t196);
		int w51 = ctx.zzT;
		int t304 = ~w51;
		int t305 = t303 ^ t214 ^ t276 | w51;
		int t306 = t203 & t268;
		int t307 = t198 ^ t306;
		int t308 = w38 ^ t267 ^ w39;
		int t309 = w46 & ~(t267 ^ t292 ^ w39 & (t267 ^ t114 & t116) ^ t297);
		int t310 = w51 | w50 & ~(t201 ^ (t267 | t208) ^ t287);
		int t311 = t203 ^ (t267 | t198) ^ t271 ^ t290 ^ (t267 ^ t274 ^ w50 & ~(t286 ^ t118 & ~t303)) & t304
				^ ctx.zzq;
		ctx.zzq = t311;
		int t312 = t256 ^ t311;
		int t313 = t256 ^ (t311 | t254);
		int t314 = t311 | t191;
		int t315 = ~t311;
		int t316 = t254 & t315;
		int t317 = t191 & t315;
		int t318 = t259 ^ t317;
		int t319 = t254 ^ (t311 | t256);
		int t320 = t257 ^ t314;
		int t321 = t259 ^ t316;
		int t322 = t259 ^ t311;
		int t323 = t311 | t259;
		int t324 = t259 & t315;
		int t325 = t254 ^ t324;
		int t326 = t258 ^ t317;
		int t327 = t257 ^ t317;
		int t328 = t259 ^ t324;
		int t329 = w50 & ~((t267 ^ t114 & t267) & t120);
		// t118 (the new zzL) and w50 (zzbH) act as masks here, and w36, the entry value of zzcy,
		// is folded in.
		ctx.zzcy = t307 ^ t118 & ~(t206 ^ t279) ^ w50 & ~((t196 ^ t269) & t126) ^ t310 ^ w36;
		int t330 = t267 & t116;
		int t331 = ctx.zzbG = t288 ^ t114 & t330;
		int t332 = t330 & w39;
		int t333 = t308 ^ w50 & ~(t294 ^ t332) ^ t295 ^ w5;
		ctx.zzs = t333;
		int t334 = t191 ^ t311;
		int t335 = t333 & t192;
		int t336 = t335 ^ t244;
		int t337 = t244 & t335;
		int t338 = t333 ^ t192;
		int t339 = t338 ^ t244;
		int t340 = ~t333;
		int t341 = t244 & t340;
		int t342 = t340 & t192;
		ctx.zzbN = t342 ^ t244 & t342;
		int t343 = t300 ^ t323;
		int t344 = t300 ^ t314;
		int t345 = t342 ^ t246;
		int t346 = t244 & ~t342;
		int t347 = t333 & t245;
		int t348 = t192 | t347;
		int t349 = t244 & t348;
		int t350 = t192 ^ t349;
		int t351 = t244 & ~t347;
		int t352 = t347 ^ t246;
		int t353 = t244 & t333;
		ctx.zzab = t342;
		int t354 = t284 ^ t281;
		int t355 = t333 | t192;
		ctx.zzaV = t355;
		int t356 = t244 & ~t355;
		int t357 = t192 & ~t335;
		int t358 = t267 & ~t330;
		// Nested assignments are evaluated inner to outer. zzbq is set first, then zzcu = zzbq ^
		// t283, then zzcb = zzcu ^ t309 ^ w42. Note that w42 is the entry value of zzac, not of
		// zzcb.
		ctx.zzcb = (ctx.zzcu = (ctx.zzbq = t115 ^ w39 & ~(t358 ^ t289)) ^ t283) ^ t309 ^ w42;
		// zzbp is assigned inside this expression. Its entry value was already read earlier for
		// t236, so that earlier term is not affected.
		ctx.zzY = t299 ^ w46 & ~(w50 & (t302 ^ w39 & ~t358) ^ (ctx.zzbp = t331 ^ t332)) ^ ctx.zzY;
		int t359 = (ctx.zzK = t115 ^ t267 & t120) ^ t329 ^ t298 ^ w34;
		ctx.zzG = t359;
		// The fourteen writes from zzbw to zzbV all use t359, the new zzG, as a per-bit selector
		// between terms built from t191, t254 and t311.
		ctx.zzbw = t313 ^ t327 & t359;
		ctx.zzcv = t334 ^ t359 & t328;
		ctx.zzA = t322 ^ t359 & t256;
		ctx.zzbv = t321 ^ ~t343 & t359;
		ctx.zzaE = t325 ^ ~t326 & t359;
		ctx.zzaL = t320 ^ t300 & t359;
		ctx.zzk = t260 ^ ~t318 & t359;
		ctx.zzX = t319 ^ ~t256 & t359;
		ctx.zzaD = t313 ^ t359 & t318;
		ctx.zzau = t313 ^ t359 & t260;
		ctx.zzcB = t316 & t359;
		ctx.zzV = t359 | t312;
		ctx.zzaH = t257 ^ ~t344 & t359;
		ctx.zzbV = t318 ^ ~t359 & t318;
		int t360 = (t158 ^ t155) & t160;
		int t361 = t151 ^ t143;
		int t362 = t196 ^ t306;
		int t363 = t354 ^ t301 ^ (t362 ^ w50 & (t362 ^ t118)) & t304 ^ w27;
		ctx.zzw = t363;
		int t364 = ~t363;
		ctx.zzby = t193 & t364;
		ctx.zzR = t193 ^ t363;
		int t365 = t272 ^ w50 & ~(t275 ^ t118 & ~(t202 ^ t198 & t268)) ^ t305 ^ w9;
		ctx.zze = t365;
		int t366 = ~t365;
		// Once t365, the new zze, is known, its complement t366 masks the terms from t333 and t192
		// for the outputs from zzz through zzaJ. The entry value of zze was used earlier as w9.
		ctx.zzz = t355 & t366;
		ctx.zzay = t333 ^ (t357 | t365);
		ctx.zzbC = t338 ^ t333 & t366;
		ctx.zzI = t333 ^ t338 & t366;
		ctx.zzaq = t338 ^ t192 & t366;
		ctx.zzap = t335 ^ (t365 | t335);
		ctx.zzo = t333 ^ (t365 | t192);
		ctx.zzcF = t338 ^ t342 & t366;
		ctx.zzbO = t365 | t338;
		ctx.zzcl = t338 ^ (t365 | t355);
		ctx.zzaJ = t347 ^ t335 & t366;
		ctx.zzcG = w45 & ((w43 | t164 ^ (t263 ^ t143) & w42) ^ (t140 ^ t263 & t142 ^ t265));
		int t367 = t140 & w41;
		ctx.zzbn = t367;
		int t368 = t360 ^ (t361 ^ ~(t367 ^ t141) & w42)
				^ w45 & ~((w43 | t266 ^ t156) ^ (t158 ^ (t157 ^ t367 & t142) & w42)) ^ ctx.zzcr;
		ctx.zzcr = t368;
		// t368, the new zzcr, and t54 are the base words for the outputs that follow, from zzbr
		// through zzD. Several of them are masked by t262 = ~t261 or t134 = ~t19.
		int t369 = (t368 ^ t55) & t262;
		int t370 = t261 | t368;
		int t371 = ~t368;
		int t372 = t54 & t371;
		int t373 = w23 & t372;
		int t374 = t54 & t368;
		int t375 = ~t374;
		int t376 = w23 & t375;
		int t377 = w23 & t374;
		int t378 = t375 & t368;
		int t379 = t261 | t378 ^ t376;
		int t380 = t374 ^ w23;
		ctx.zzbr = t19 | t376 & t262 ^ t380;
		int t381 = t355 ^ t346;
		int t382 = t355 ^ t351;
		int t383 = t338 ^ t341;
		int t384 = t54 | t368;
		int t385 = w23 & ~t378;
		int t386 = t384 & t371;
		ctx.zzbf = t261 | t386;
		ctx.zzcH = t386 ^ t373 ^ t370;
		int t387 = t261 & ~(t368 ^ w23 & t384);
		int t388 = ctx.zzah = t384 ^ t55;
		int t389 = w23 & ~t386 ^ t372;
		int t390 = t335 ^ t349;
		int t391 = t348 ^ t341;
		int t392 = t347 ^ t341;
		int t393 = t342 ^ t337;
		int t394 = t342 ^ t346;
		ctx.zzC = (t388 ^ t379) & t134 ^ (t380 ^ (t261 | t54 ^ t376));
		ctx.zzbe = w23 & t371;
		ctx.zzas = t209 ^ t200 & t371 ^ w31;
		int t395 = t210 ^ t197 & t368 ^ w7;
		ctx.zzaa = t395;
		// t395, the new zzaa, and its complement t396 mask the terms from t192, t244 and t333 that
		// are stored in zzbQ through zzaY.
		ctx.zzbQ = t352 ^ (t391 | t395);
		int t396 = ~t395;
		ctx.zzbm = t345 ^ t383 & t396;
		ctx.zzcI = t395 & t336;
		ctx.zzbU = (t336 | t395) ^ t381;
		ctx.zzaK = t244 & t396 ^ t391;
		ctx.zzcq = t393 ^ t395;
		ctx.zzcc = t395 & t390;
		ctx.zzbE = t392 & t396 ^ t382;
		ctx.zzO = t339 ^ t395 & t394;
		ctx.zzcC = (t247 | t395) ^ t356;
		ctx.zzct = t394 ^ (t350 | t395);
		ctx.zzaA = t339 ^ t192 & t396;
		ctx.zzaY = t338 ^ t353 & t396;
		ctx.zzbW = t368 ^ t61;
		ctx.zzbX = w23 & t368;
		int t397 = t54 ^ t368;
		ctx.zzD = t397;
		int t398 = t261 | w23 & ~t397 ^ t397;
		int w52 = ctx.zzbS;
		// This parses as (t389 ^ (t19 | (t377 ^ t398))) | w52, so every bit set in zzbS is also
		// set in zzaB.
		ctx.zzaB = t389 ^ (t19 | t377 ^ t398) | w52;
		int t399 = t387 ^ (ctx.zzcE = t397 ^ w23) ^ (t19 | t384 ^ t398)
				^ (t397 ^ t385 ^ t369 ^ (t397 & t261 ^ t389) & t134 | w52) ^ w44;
		ctx.zzg = t399;
		// The last nine fields are derived from t399 (the new zzg), t193 and t363. t401 reduces to
		// t193 & t399, which is the same value as t402, so zzaj and zzcJ receive equal words.
		int t400 = ctx.zzaT = t399 & t364;
		int t401 = t193 & ~(t193 & ~t399);
		ctx.zzaj = t401;
		ctx.zzbj = t401 ^ t363;
		ctx.zzbg = t363 | t401;
		int t402 = t399 & t193;
		ctx.zzcJ = t402;
		ctx.zzbM = t400 ^ t402;
		int t403 = t363 | t399;
		ctx.zzaC = t399 ^ t403;
		ctx.zzbu = t193 ^ t403;
		ctx.zzbF = t402 ^ t403;
	}

	/**
	 * Hands the wrapped value to the given listener.
	 */
	@Override
	public void zza_3 (Object o) {
		((zznt) o).zzdh((zzje) future);
	}
}
