/*
 * Supplies fixed numbers to other classes through public static fields only: a set of ID_ int
 * constants, each holding a value from 0 to 66, and a set of ATTRS_ int arrays that the single
 * static block fills once. The constants are compile-time constants, so javac copies their values
 * into the classes that read them. The arrays are real objects, built when this class is first
 * initialized and then shared by every reader. There are no methods, and the static block calls no
 * other class, so initialization is only a sequence of array creations. Every array with two or
 * more entries lists them in strictly ascending order with no repeats.
 */
package app.resource.ids;

/**
 * Declared final, so no subclass can exist. Every member is static, so callers reach each field as
 * ResourceIds.NAME and no instance carries any state of its own.
 */
public final class ResourceIds {
    /**
     * Each ID_ field is static, final and set from an int literal, which makes it a constant
     * variable in the Java sense: javac copies the value into every class that reads it. After a
     * value here changes, every class that uses it must be recompiled, or it keeps the old number.
     * Values are not unique across names, and the language does not require them to be.
     */
    public static final int ID_A0 = 18;
    /**
     * Equal to ID_A6 and ID_E3, all 4. A switch over int cannot list two of these as separate case
     * labels, because duplicate case constants are a compile error.
     */
    public static final int ID_A1 = 4;
    /**
     * Zero is held by many names, among them ID_A2, ID_E, ID_E5, ID_F1, ID_K3, ID_S and ID_a2. A
     * zero read from one of these fields cannot be traced back to a single name by its value
     * alone.
     */
    public static final int ID_A2 = 0;
    public static final int ID_A6 = 4;
    /**
     * The names ending in 7 form one climbing sequence. ID_a7 = 14 up to ID_z7 = 39 step by one,
     * ID_A7 = 40 continues it to ID_Q7 = 56, and ID_R7 = 59 to ID_Y7 = 66 finish it.
     */
    public static final int ID_A7 = 40;
    /**
     * Holds the same 19 as ID_Z0, just as ID_A0 matches ID_Y0 at 18. The other uppercase names
     * ending in 0 climb by one from ID_G0 = 0 to ID_Z0 = 19, and ID_C0 = 20 sits one past that
     * run.
     */
    public static final int ID_B0 = 19;
    public static final int ID_B1 = 5;
    public static final int ID_B2 = 1;
    /**
     * Same value as ID_B2, although the two belong to different suffix runs; comparing them with
     * == gives true.
     */
    public static final int ID_B3 = 1;
    public static final int ID_B6 = 5;
    public static final int ID_B7 = 41;
    public static final int ID_C0 = 20;
    /**
     * The lowercase names ending in 1 climb by one from ID_a1 = 20 to ID_r1 = 37. ID_s1 jumps to
     * 39, so no name with that suffix holds 38, and ID_t1 = 40 and ID_u1 = 41 continue from there.
     * ID_F1, ID_I1 and ID_w1 restart at 0.
     */
    public static final int ID_C1 = 6;
    public static final int ID_C2 = 2;
    public static final int ID_C3 = 2;
    /**
     * The uppercase names ending in 6 run 4 to 10 from ID_A6 to ID_G6, then step by two: ID_H6 =
     * 12, ID_I6 = 14. A second run starts at 0, where ID_K6 and ID_M6 both hold 0, then ID_N6 = 1
     * climbs by one to ID_Z6 = 13.
     */
    public static final int ID_C6 = 6;
    public static final int ID_C7 = 42;
    public static final int ID_D3 = 3;
    public static final int ID_D6 = 7;
    public static final int ID_D7 = 43;
    /**
     * The names with a single letter after ID_ count with no gap: ID_E to ID_P hold 0 to 11, ID_S
     * to ID_Z hold 0 to 7, ID_l to ID_s hold 0 to 7, and ID_v to ID_x hold 0 to 2. ID_a0 = 8
     * through ID_d0 = 11 go on from where ID_Z = 7 stops.
     */
    public static final int ID_E = 0;
    /**
     * The uppercase names ending in 3 hold 3 and 4 at ID_D3 and ID_E3, step to 6 at ID_F3 and
     * reach 9 at ID_I3. ID_K3 restarts at 0, ID_K3 to ID_T3 count 0 to 9, and ID_W3 to ID_Y3 start
     * once more at 0. The value 5 in this group belongs only to ID_P3.
     */
    public static final int ID_E3 = 4;
    public static final int ID_E5 = 0;
    public static final int ID_E6 = 8;
    public static final int ID_E7 = 44;
    public static final int ID_F = 1;
    public static final int ID_F1 = 0;
    public static final int ID_F3 = 6;
    /**
     * The uppercase names ending in 4 count 0 to 4 from ID_F4 to ID_J4. ID_L4 starts again at 0
     * and the count climbs by one to ID_Y4 = 13, so ID_F4 and ID_L4 are equal, as are ID_J4 and
     * ID_P4.
     */
    public static final int ID_F4 = 0;
    /**
     * The uppercase names ending in 5 count 0 to 7 from ID_E5 to ID_L5, and ID_V5 to ID_Z5 count 0
     * to 4. Among the lowercase ones, ID_h5, ID_n5 and ID_q5 each hold 0, and ID_q5 to ID_z5 count
     * 0 to 9.
     */
    public static final int ID_F5 = 1;
    public static final int ID_F6 = 9;
    public static final int ID_F7 = 45;
    public static final int ID_G = 2;
    public static final int ID_G0 = 0;
    public static final int ID_G1 = 1;
    public static final int ID_G3 = 7;
    public static final int ID_G4 = 1;
    public static final int ID_G5 = 2;
    public static final int ID_G6 = 10;
    public static final int ID_G7 = 46;
    public static final int ID_H = 3;
    public static final int ID_H0 = 1;
    public static final int ID_H3 = 8;
    public static final int ID_H4 = 2;
    public static final int ID_H5 = 3;
    public static final int ID_H6 = 12;
    public static final int ID_H7 = 47;
    public static final int ID_I = 4;
    public static final int ID_I0 = 2;
    public static final int ID_I1 = 0;
    public static final int ID_I3 = 9;
    public static final int ID_I4 = 3;
    public static final int ID_I5 = 4;
    public static final int ID_I6 = 14;
    public static final int ID_I7 = 48;
    public static final int ID_J = 5;
    public static final int ID_J0 = 3;
    public static final int ID_J1 = 1;
    /**
     * ID_A2 to ID_C2 hold 0 to 2 and ID_J2 to ID_L2 hold 3 to 5, so together those six names read
     * as one sequence from 0 to 5. ID_Z2 starts again at 0.
     */
    public static final int ID_J2 = 3;
    public static final int ID_J4 = 4;
    public static final int ID_J5 = 5;
    public static final int ID_J7 = 49;
    public static final int ID_K = 6;
    public static final int ID_K0 = 4;
    public static final int ID_K1 = 2;
    public static final int ID_K2 = 4;
    public static final int ID_K3 = 0;
    public static final int ID_K5 = 6;
    public static final int ID_K6 = 0;
    public static final int ID_K7 = 50;
    public static final int ID_L = 7;
    public static final int ID_L0 = 5;
    public static final int ID_L2 = 5;
    public static final int ID_L3 = 1;
    public static final int ID_L4 = 0;
    public static final int ID_L5 = 7;
    public static final int ID_L7 = 51;
    public static final int ID_M = 8;
    public static final int ID_M0 = 6;
    public static final int ID_M3 = 2;
    public static final int ID_M4 = 1;
    public static final int ID_M6 = 0;
    public static final int ID_M7 = 52;
    public static final int ID_N = 9;
    public static final int ID_N0 = 7;
    public static final int ID_N3 = 3;
    public static final int ID_N4 = 2;
    public static final int ID_N6 = 1;
    public static final int ID_N7 = 53;
    public static final int ID_O = 10;
    public static final int ID_O0 = 8;
    public static final int ID_O3 = 4;
    public static final int ID_O4 = 3;
    public static final int ID_O6 = 2;
    public static final int ID_O7 = 54;
    public static final int ID_P = 11;
    public static final int ID_P0 = 9;
    public static final int ID_P3 = 5;
    public static final int ID_P4 = 4;
    public static final int ID_P6 = 3;
    public static final int ID_P7 = 55;
    public static final int ID_Q0 = 10;
    public static final int ID_Q3 = 6;
    public static final int ID_Q4 = 5;
    public static final int ID_Q6 = 4;
    public static final int ID_Q7 = 56;
    public static final int ID_R0 = 11;
    public static final int ID_R3 = 7;
    public static final int ID_R4 = 6;
    public static final int ID_R6 = 5;
    /**
     * Here the suffix-7 values jump from ID_Q7 = 56 to 59. That makes 51 names over the span 14 to
     * 66, two fewer than 66 - 14 + 1 = 53, because no name holds 57 or 58.
     */
    public static final int ID_R7 = 59;
    public static final int ID_S = 0;
    public static final int ID_S0 = 12;
    public static final int ID_S3 = 8;
    public static final int ID_S4 = 7;
    public static final int ID_S6 = 6;
    public static final int ID_S7 = 60;
    public static final int ID_T = 1;
    public static final int ID_T0 = 13;
    public static final int ID_T3 = 9;
    public static final int ID_T4 = 8;
    public static final int ID_T6 = 7;
    public static final int ID_T7 = 61;
    public static final int ID_U = 2;
    public static final int ID_U0 = 14;
    public static final int ID_U4 = 9;
    public static final int ID_U6 = 8;
    public static final int ID_U7 = 62;
    public static final int ID_V = 3;
    public static final int ID_V0 = 15;
    public static final int ID_V4 = 10;
    public static final int ID_V5 = 0;
    public static final int ID_V6 = 9;
    public static final int ID_V7 = 63;
    public static final int ID_W = 4;
    public static final int ID_W0 = 16;
    public static final int ID_W3 = 0;
    public static final int ID_W4 = 11;
    public static final int ID_W5 = 1;
    public static final int ID_W6 = 10;
    public static final int ID_W7 = 64;
    public static final int ID_X = 5;
    public static final int ID_X0 = 17;
    public static final int ID_X3 = 1;
    public static final int ID_X4 = 12;
    public static final int ID_X5 = 2;
    public static final int ID_X6 = 11;
    public static final int ID_X7 = 65;
    public static final int ID_Y = 6;
    public static final int ID_Y0 = 18;
    public static final int ID_Y3 = 2;
    public static final int ID_Y4 = 13;
    public static final int ID_Y5 = 3;
    public static final int ID_Y6 = 12;
    public static final int ID_Y7 = 66;
    public static final int ID_Z = 7;
    public static final int ID_Z0 = 19;
    public static final int ID_Z2 = 0;
    public static final int ID_Z5 = 4;
    public static final int ID_Z6 = 13;
    /**
     * Equal to ID_q0 and to ID_M, so three names with unrelated suffixes share the value 8.
     */
    public static final int ID_a0 = 8;
    public static final int ID_a1 = 20;
    public static final int ID_a2 = 0;
    public static final int ID_a3 = 1;
    public static final int ID_a6 = 5;
    public static final int ID_a7 = 14;
    /**
     * Only three ID_ names end in 8 (ID_a8, ID_b8 and ID_c8), and they hold 0, 1 and 2.
     */
    public static final int ID_a8 = 0;
    public static final int ID_b0 = 9;
    public static final int ID_b1 = 21;
    public static final int ID_b2 = 1;
    public static final int ID_b3 = 2;
    /**
     * The lowercase names ending in 4 restart at 0 five times: at ID_b4, ID_e4, ID_h4, ID_l4 and
     * ID_q4. The longest stretch is ID_q4 to ID_u4, which counts 0 to 4.
     */
    public static final int ID_b4 = 0;
    public static final int ID_b6 = 6;
    public static final int ID_b7 = 15;
    public static final int ID_b8 = 1;
    public static final int ID_c0 = 10;
    public static final int ID_c1 = 22;
    public static final int ID_c4 = 1;
    public static final int ID_c6 = 7;
    public static final int ID_c7 = 16;
    public static final int ID_c8 = 2;
    public static final int ID_d0 = 11;
    public static final int ID_d1 = 23;
    /**
     * From ID_d2 = 0 the lowercase suffix-2 count rises by one to ID_p2 = 12. ID_q2 then holds 15,
     * skipping 13 and 14, and ID_r2 = 16 follows. ID_t2 and ID_v2 both return to 0.
     */
    public static final int ID_d2 = 0;
    /**
     * The lowercase names ending in 3 count by one from ID_d3 = 0 to ID_t3 = 16. ID_u3 jumps to 19
     * and ID_v3 = 20 follows, while ID_a3 and ID_b3 hold 1 and 2, the same as ID_e3 and ID_f3.
     */
    public static final int ID_d3 = 0;
    public static final int ID_d6 = 8;
    public static final int ID_d7 = 17;
    public static final int ID_e1 = 24;
    public static final int ID_e2 = 1;
    public static final int ID_e3 = 1;
    public static final int ID_e4 = 0;
    public static final int ID_e6 = 9;
    public static final int ID_e7 = 18;
    public static final int ID_f0 = 0;
    public static final int ID_f1 = 25;
    public static final int ID_f2 = 2;
    public static final int ID_f3 = 2;
    public static final int ID_f4 = 1;
    public static final int ID_f6 = 10;
    public static final int ID_f7 = 19;
    public static final int ID_g0 = 1;
    public static final int ID_g1 = 26;
    public static final int ID_g2 = 3;
    public static final int ID_g3 = 3;
    public static final int ID_g6 = 11;
    public static final int ID_g7 = 20;
    public static final int ID_h1 = 27;
    public static final int ID_h2 = 4;
    public static final int ID_h3 = 4;
    public static final int ID_h4 = 0;
    public static final int ID_h5 = 0;
    public static final int ID_h6 = 12;
    public static final int ID_h7 = 21;
    /**
     * ID_f0 and ID_g0 hold 0 and 1, and ID_i0 restarts at 0, from which the lowercase suffix-0
     * names climb by one to ID_z0 = 17. As a result ID_q0 = 8 matches ID_a0, and ID_t0 = 11
     * matches ID_d0.
     */
    public static final int ID_i0 = 0;
    public static final int ID_i1 = 28;
    public static final int ID_i2 = 5;
    public static final int ID_i3 = 5;
    public static final int ID_i4 = 1;
    public static final int ID_i6 = 13;
    public static final int ID_i7 = 22;
    public static final int ID_j0 = 1;
    public static final int ID_j1 = 29;
    public static final int ID_j2 = 6;
    public static final int ID_j3 = 6;
    public static final int ID_j4 = 2;
    public static final int ID_j6 = 14;
    public static final int ID_j7 = 23;
    public static final int ID_k0 = 2;
    public static final int ID_k1 = 30;
    public static final int ID_k2 = 7;
    public static final int ID_k3 = 7;
    public static final int ID_k6 = 15;
    public static final int ID_k7 = 24;
    /**
     * ID_l to ID_s repeat the 0-to-7 run that ID_S to ID_Z already use, so, for example, ID_l and
     * ID_S are equal, and so are ID_s and ID_Z.
     */
    public static final int ID_l = 0;
    public static final int ID_l0 = 3;
    public static final int ID_l1 = 31;
    public static final int ID_l2 = 8;
    public static final int ID_l3 = 8;
    public static final int ID_l4 = 0;
    public static final int ID_l6 = 16;
    public static final int ID_l7 = 25;
    public static final int ID_m = 1;
    public static final int ID_m0 = 4;
    public static final int ID_m1 = 32;
    public static final int ID_m2 = 9;
    public static final int ID_m3 = 9;
    public static final int ID_m4 = 1;
    public static final int ID_m6 = 17;
    public static final int ID_m7 = 26;
    public static final int ID_n = 2;
    public static final int ID_n0 = 5;
    public static final int ID_n1 = 33;
    public static final int ID_n2 = 10;
    public static final int ID_n3 = 10;
    public static final int ID_n4 = 2;
    public static final int ID_n5 = 0;
    public static final int ID_n6 = 18;
    public static final int ID_n7 = 27;
    public static final int ID_o = 3;
    public static final int ID_o0 = 6;
    public static final int ID_o1 = 34;
    public static final int ID_o2 = 11;
    public static final int ID_o3 = 11;
    public static final int ID_o6 = 19;
    public static final int ID_o7 = 28;
    public static final int ID_p = 4;
    public static final int ID_p0 = 7;
    public static final int ID_p1 = 35;
    public static final int ID_p2 = 12;
    public static final int ID_p3 = 12;
    public static final int ID_p6 = 20;
    public static final int ID_p7 = 29;
    public static final int ID_q = 5;
    public static final int ID_q0 = 8;
    public static final int ID_q1 = 36;
    public static final int ID_q2 = 15;
    public static final int ID_q3 = 13;
    public static final int ID_q4 = 0;
    public static final int ID_q5 = 0;
    public static final int ID_q6 = 21;
    public static final int ID_q7 = 30;
    public static final int ID_r = 6;
    public static final int ID_r0 = 9;
    public static final int ID_r1 = 37;
    public static final int ID_r2 = 16;
    public static final int ID_r3 = 14;
    public static final int ID_r4 = 1;
    public static final int ID_r5 = 1;
    public static final int ID_r6 = 22;
    public static final int ID_r7 = 31;
    public static final int ID_s = 7;
    public static final int ID_s0 = 10;
    public static final int ID_s1 = 39;
    public static final int ID_s3 = 15;
    public static final int ID_s4 = 2;
    public static final int ID_s5 = 2;
    public static final int ID_s6 = 23;
    public static final int ID_s7 = 32;
    public static final int ID_t0 = 11;
    public static final int ID_t1 = 40;
    public static final int ID_t2 = 0;
    public static final int ID_t3 = 16;
    public static final int ID_t4 = 3;
    public static final int ID_t5 = 3;
    public static final int ID_t6 = 24;
    public static final int ID_t7 = 33;
    public static final int ID_u0 = 12;
    public static final int ID_u1 = 41;
    /**
     * Here the lowercase suffix-3 values skip 17 and 18: ID_t3 holds 16 and this field holds 19.
     */
    public static final int ID_u3 = 19;
    public static final int ID_u4 = 4;
    public static final int ID_u5 = 4;
    public static final int ID_u6 = 25;
    public static final int ID_u7 = 34;
    public static final int ID_v = 0;
    public static final int ID_v0 = 13;
    public static final int ID_v2 = 0;
    public static final int ID_v3 = 20;
    public static final int ID_v5 = 5;
    public static final int ID_v7 = 35;
    public static final int ID_w = 1;
    public static final int ID_w0 = 14;
    public static final int ID_w1 = 0;
    public static final int ID_w2 = 1;
    public static final int ID_w5 = 6;
    /**
     * After ID_a6 = 5 to ID_u6 = 25 climbed by one, the lowercase suffix-6 names restart here at
     * 0, with ID_x6 to ID_z6 holding 1 to 3.
     */
    public static final int ID_w6 = 0;
    public static final int ID_w7 = 36;
    public static final int ID_x = 2;
    public static final int ID_x0 = 15;
    public static final int ID_x1 = 1;
    public static final int ID_x3 = 0;
    public static final int ID_x5 = 7;
    public static final int ID_x6 = 1;
    public static final int ID_x7 = 37;
    public static final int ID_y0 = 16;
    public static final int ID_y1 = 2;
    public static final int ID_y3 = 1;
    public static final int ID_y5 = 8;
    public static final int ID_y6 = 2;
    public static final int ID_y7 = 38;
    public static final int ID_z0 = 17;
    public static final int ID_z1 = 3;
    public static final int ID_z3 = 2;
    public static final int ID_z5 = 9;
    public static final int ID_z6 = 3;
    /**
     * Last of the lowercase suffix-7 names at 39, one below ID_A7 = 40, so the lowercase and
     * uppercase names ending in 7 continue one sequence.
     */
    public static final int ID_z7 = 39;
    /**
     * Each ATTRS_ field is a blank final: it has no initializer here and must be assigned exactly
     * once in the static block below. The compiler rejects the class if one is left unassigned or
     * assigned twice. final fixes only the reference, so the array elements can still be written
     * through the field, and since all readers share one instance, any such write is seen
     * everywhere.
     */
    public static final int[] ATTRS_a;
    public static final int[] ATTRS_b;
    public static final int[] ATTRS_c;
    public static final int[] ATTRS_d;
    public static final int[] ATTRS_e;
    public static final int[] ATTRS_f;
    public static final int[] ATTRS_g;
    public static final int[] ATTRS_h;
    public static final int[] ATTRS_i;
    public static final int[] ATTRS_j;
    public static final int[] ATTRS_k;
    public static final int[] ATTRS_t;
    public static final int[] ATTRS_u;
    public static final int[] ATTRS_y;
    public static final int[] ATTRS_z;
    public static final int[] ATTRS_A;
    public static final int[] ATTRS_B;
    public static final int[] ATTRS_C;
    public static final int[] ATTRS_D;
    public static final int[] ATTRS_Q;
    public static final int[] ATTRS_R;
    public static final int[] ATTRS_e0;
    public static final int[] ATTRS_h0;
    public static final int[] ATTRS_D0;
    public static final int[] ATTRS_E0;
    public static final int[] ATTRS_F0;
    public static final int[] ATTRS_v1;
    public static final int[] ATTRS_D1;
    public static final int[] ATTRS_E1;
    public static final int[] ATTRS_H1;
    public static final int[] ATTRS_L1;
    public static final int[] ATTRS_M1;
    public static final int[] ATTRS_N1;
    public static final int[] ATTRS_O1;
    public static final int[] ATTRS_P1;
    public static final int[] ATTRS_Q1;
    public static final int[] ATTRS_R1;
    public static final int[] ATTRS_S1;
    public static final int[] ATTRS_T1;
    public static final int[] ATTRS_U1;
    public static final int[] ATTRS_V1;
    public static final int[] ATTRS_W1;
    public static final int[] ATTRS_X1;
    public static final int[] ATTRS_Y1;
    public static final int[] ATTRS_Z1;
    public static final int[] ATTRS_c2;
    public static final int[] ATTRS_s2;
    public static final int[] ATTRS_u2;
    public static final int[] ATTRS_x2;
    public static final int[] ATTRS_y2;
    public static final int[] ATTRS_z2;
    public static final int[] ATTRS_D2;
    public static final int[] ATTRS_E2;
    public static final int[] ATTRS_F2;
    public static final int[] ATTRS_G2;
    public static final int[] ATTRS_H2;
    public static final int[] ATTRS_I2;
    public static final int[] ATTRS_M2;
    public static final int[] ATTRS_N2;
    public static final int[] ATTRS_O2;
    public static final int[] ATTRS_P2;
    public static final int[] ATTRS_Q2;
    public static final int[] ATTRS_R2;
    public static final int[] ATTRS_S2;
    public static final int[] ATTRS_T2;
    public static final int[] ATTRS_U2;
    public static final int[] ATTRS_V2;
    public static final int[] ATTRS_W2;
    public static final int[] ATTRS_X2;
    public static final int[] ATTRS_Y2;
    public static final int[] ATTRS_c3;
    public static final int[] ATTRS_w3;
    public static final int[] ATTRS_A3;
    public static final int[] ATTRS_J3;
    public static final int[] ATTRS_U3;
    public static final int[] ATTRS_V3;
    public static final int[] ATTRS_Z3;
    public static final int[] ATTRS_a4;
    public static final int[] ATTRS_d4;
    public static final int[] ATTRS_g4;
    public static final int[] ATTRS_k4;
    public static final int[] ATTRS_o4;
    public static final int[] ATTRS_p4;
    public static final int[] ATTRS_v4;
    public static final int[] ATTRS_w4;
    public static final int[] ATTRS_x4;
    public static final int[] ATTRS_y4;
    public static final int[] ATTRS_z4;
    public static final int[] ATTRS_A4;
    public static final int[] ATTRS_B4;
    public static final int[] ATTRS_C4;
    public static final int[] ATTRS_D4;
    public static final int[] ATTRS_E4;
    public static final int[] ATTRS_K4;
    public static final int[] ATTRS_Z4;
    public static final int[] ATTRS_a5;
    public static final int[] ATTRS_b5;
    public static final int[] ATTRS_c5;
    public static final int[] ATTRS_d5;
    public static final int[] ATTRS_e5;
    public static final int[] ATTRS_f5;
    public static final int[] ATTRS_g5;
    public static final int[] ATTRS_i5;
    public static final int[] ATTRS_j5;
    public static final int[] ATTRS_k5;
    public static final int[] ATTRS_l5;
    public static final int[] ATTRS_m5;
    public static final int[] ATTRS_o5;
    public static final int[] ATTRS_p5;
    public static final int[] ATTRS_A5;
    public static final int[] ATTRS_B5;
    public static final int[] ATTRS_C5;
    public static final int[] ATTRS_D5;
    public static final int[] ATTRS_M5;
    public static final int[] ATTRS_N5;
    public static final int[] ATTRS_O5;
    public static final int[] ATTRS_P5;
    public static final int[] ATTRS_Q5;
    public static final int[] ATTRS_R5;
    public static final int[] ATTRS_S5;
    public static final int[] ATTRS_T5;
    public static final int[] ATTRS_U5;
    public static final int[] ATTRS_v6;
    public static final int[] ATTRS_J6;
    public static final int[] ATTRS_L6;
    public static final int[] ATTRS_Z7;
    public static final int[] ATTRS_d8;
    public static final int[] ATTRS_e8;
    public static final int[] ATTRS_f8;
    public static final int[] ATTRS_g8;
    public static final int[] ATTRS_h8;
    public static final int[] ATTRS_i8;
    public static final int[] ATTRS_j8;
    public static final int[] ATTRS_k8;
    public static final int[] ATTRS_l8;

    static {
        // Holds 29 entries, so indices run from 0 to 28, and reading any other index throws
        // ArrayIndexOutOfBoundsException. Five of its numbers reappear in ATTRS_e: 0x7f040050,
        // 0x7f040057, 0x7f04020c, 0x7f040426 and 0x7f0404c0.
        ATTRS_a = new int[]{
            0x7f040050, 0x7f040057, 0x7f040058, 0x7f040134, 0x7f040135,
            0x7f040136, 0x7f040137, 0x7f040138, 0x7f040139, 0x7f040160,
            0x7f04017a, 0x7f04017b, 0x7f04019c, 0x7f04020c, 0x7f040213,
            0x7f04021b, 0x7f04021c, 0x7f040220, 0x7f040234, 0x7f04024b,
            0x7f0402c7, 0x7f040331, 0x7f040369, 0x7f04037c, 0x7f04037d,
            0x7f040422, 0x7f040426, 0x7f0404b3, 0x7f0404c0
        };
        // A single entry, which is also index 0 of ATTRS_U1, ATTRS_T2 and ATTRS_a5; those three
        // arrays are separate objects, so they share only the number.
        ATTRS_b = new int[]{0x010100b3};
        // A single entry, which also appears in ATTRS_E0 at index 0 and in ATTRS_P1, ATTRS_Q1,
        // ATTRS_S1, ATTRS_L6 and ATTRS_e8.
        ATTRS_c = new int[]{0x0101013f};
        // Zero-length array: its length is 0, a for-each loop over it runs no times, and any index
        // throws ArrayIndexOutOfBoundsException. It is a distinct object, so == against another
        // empty array is false.
        ATTRS_d = new int[0];
        // Six entries. All except 0x7f0400f5 also occur in ATTRS_a, in the same relative order,
        // because both arrays are sorted.
        ATTRS_e = new int[]{
            0x7f040050, 0x7f040057, 0x7f0400f5, 0x7f04020c, 0x7f040426,
            0x7f0404c0
        };
        ATTRS_f = new int[]{0x7f0401b6, 0x7f04023a};
        // Eight entries. The one value below 0x7f000000 comes first, as the ascending order
        // requires, followed by seven from the 0x7f04 range.
        ATTRS_g = new int[]{
            0x010100f2, 0x7f040091, 0x7f040092, 0x7f0402bc, 0x7f0402bd,
            0x7f04032d, 0x7f0403c9, 0x7f0403e4
        };
        // Same six numbers in the same order as ATTRS_O5, but the two are built by separate new
        // expressions. ATTRS_h == ATTRS_O5 is false while Arrays.equals gives true, and a write
        // into one does not change the other.
        ATTRS_h = new int[]{
            0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c,
            0x0101030d
        };
        // 0x01010199 is at index 1 here, at index 0 in ATTRS_j, and is the sole entry of ATTRS_P5,
        // so the same number is found at a different index depending on the array.
        ATTRS_i = new int[]{0x010100d0, 0x01010199};
        ATTRS_j = new int[]{0x01010199, 0x01010449, 0x0101044a, 0x0101044b};
        // Eight entries. Three small values lead, then five from the 0x7f04 range, including
        // 0x7f04019c, which is also the only entry of ATTRS_X1.
        ATTRS_k = new int[]{
            0x010100d4, 0x0101048f, 0x01010540, 0x7f04019c, 0x7f0401b7,
            0x7f0402b2, 0x7f0402b3, 0x7f040418
        };
        // Four entries with one step skipped: 0x7f040412 and 0x7f040413, then 0x7f040415 and
        // 0x7f040416, so the index is not a plain offset from the first entry.
        ATTRS_t = new int[]{0x7f040412, 0x7f040413, 0x7f040415, 0x7f040416};
        // Three consecutive numbers, so the entry at index i equals 0x7f0402ae + i; index 2 gives
        // 0x7f0402b0.
        ATTRS_u = new int[]{0x7f0402ae, 0x7f0402af, 0x7f0402b0};
        ATTRS_y = new int[]{0x01010119, 0x7f040408, 0x7f0404b0, 0x7f0404b2};
        // The last three entries are consecutive, 0x7f0404ab to 0x7f0404ad, and follow one smaller
        // leading value.
        ATTRS_z = new int[]{0x01010142, 0x7f0404ab, 0x7f0404ac, 0x7f0404ad};
        // Seven entries, all sharing the 0x0101 high half. ATTRS_B, ATTRS_F0, ATTRS_Z7, ATTRS_e8
        // and ATTRS_k4 also begin with 0x01010034.
        ATTRS_A = new int[]{0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393};
        // Holds 22 entries, indices 0 to 21. The last four of ATTRS_v6 (0x7f0401f5, 0x7f0401fe,
        // 0x7f040459, 0x7f040491) all occur here, with 0x7f040267 and 0x7f0402b5 sitting between
        // them.
        ATTRS_B = new int[]{
            0x01010034, 0x7f040049, 0x7f04004a, 0x7f04004b, 0x7f04004c, 0x7f04004d,
            0x7f040187, 0x7f040188, 0x7f040189, 0x7f04018a, 0x7f04018c, 0x7f04018d,
            0x7f04018e, 0x7f04018f, 0x7f0401a0, 0x7f0401d6, 0x7f0401f5, 0x7f0401fe,
            0x7f040267, 0x7f0402b5, 0x7f040459, 0x7f040491
        };
        // The longest array in the class: 127 entries, indices 0 to 126. Because it is sorted,
        // java.util.Arrays.binarySearch works on it; for example, searching for 0x7f040002 returns
        // 2, after 0x01010057 at index 0 and 0x010100ae at index 1. An edit that breaks the order
        // makes such a search unreliable.
        ATTRS_C = new int[]{
            0x01010057, 0x010100ae, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005,
            0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b,
            0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f040010, 0x7f040011, 0x7f040012,
            0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018,
            0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e,
            0x7f04001f, 0x7f040020, 0x7f040021, 0x7f040022, 0x7f040027, 0x7f04002f,
            0x7f040030, 0x7f040031, 0x7f040032, 0x7f040048, 0x7f040076, 0x7f040089,
            0x7f04008a, 0x7f04008b, 0x7f04008c, 0x7f04008d, 0x7f040094, 0x7f040095,
            0x7f0400bf, 0x7f0400c9, 0x7f040102, 0x7f040103, 0x7f040104, 0x7f040106,
            0x7f040107, 0x7f040108, 0x7f040109, 0x7f04011a, 0x7f04011c, 0x7f040127,
            0x7f040143, 0x7f040171, 0x7f040176, 0x7f040177, 0x7f04017d, 0x7f040182,
            0x7f040193, 0x7f040194, 0x7f040198, 0x7f040199, 0x7f04019b, 0x7f04021b,
            0x7f04022e, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402be,
            0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4,
            0x7f0402c5, 0x7f0402c6, 0x7f04034d, 0x7f04034e, 0x7f04034f, 0x7f040368,
            0x7f04036a, 0x7f040387, 0x7f04038a, 0x7f04038b, 0x7f04038c, 0x7f0403ac,
            0x7f0403b3, 0x7f0403b5, 0x7f0403b6, 0x7f0403ef, 0x7f0403f0, 0x7f040434,
            0x7f040470, 0x7f040472, 0x7f040473, 0x7f040474, 0x7f040476, 0x7f040477,
            0x7f040478, 0x7f040479, 0x7f040485, 0x7f040486, 0x7f0404c2, 0x7f0404c3,
            0x7f0404c5, 0x7f0404c6, 0x7f0404ed, 0x7f040505, 0x7f040506, 0x7f040507,
            0x7f040508, 0x7f040509, 0x7f04050a, 0x7f04050b, 0x7f04050c, 0x7f04050d,
            0x7f04050e
        };
        // Twelve entries; the first six climb from 0x7f040051 to 0x7f040060, with 0x7f04005d not
        // present.
        ATTRS_D = new int[]{
            0x7f040051, 0x7f04005b, 0x7f04005c, 0x7f04005e, 0x7f04005f, 0x7f040060,
            0x7f04021d, 0x7f04021e, 0x7f0402f8, 0x7f040338, 0x7f0404eb, 0x7f0404ec
        };
        // Nine entries, one small leading value followed by eight from the 0x7f04 range.
        ATTRS_Q = new int[]{0x01010139, 0x7f040211, 0x7f040235, 0x7f040306, 0x7f0403c1, 0x7f0403c3, 0x7f0404d0, 0x7f0404d3, 0x7f0404d5};
        // Twelve entries. The tail 0x7f040346, 0x7f040348, 0x7f040349 also occurs in ATTRS_h0 and
        // ATTRS_I2.
        ATTRS_R = new int[]{0x7f040059, 0x7f04019c, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb, 0x7f0401cc, 0x7f040214, 0x7f040330, 0x7f040346, 0x7f040348, 0x7f040349};
        ATTRS_e0 = new int[]{0x01010140, 0x7f040245};
        // Holds 22 entries. Indices 13 to 19 hold exactly the seven numbers of ATTRS_I2, in the
        // same order, and indices 20 and 21 hold the two numbers of ATTRS_d4.
        ATTRS_h0 = new int[]{0x0101011f, 0x01010120, 0x01010440, 0x7f040059, 0x7f040069, 0x7f04006a, 0x7f04006b, 0x7f04006c, 0x7f04006d, 0x7f04006f, 0x7f040070, 0x7f040071, 0x7f040205, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce, 0x7f040346, 0x7f040348, 0x7f040349, 0x7f04034c, 0x7f0403ba, 0x7f0403bd};
        ATTRS_D0 = new int[]{0x7f040036};
        // Thirteen entries. Five of them (0x7f04013a, 13b, 13d, 13e, 140) also occur in ATTRS_A5,
        // which additionally holds 0x7f04013c and 0x7f04013f.
        ATTRS_E0 = new int[]{0x0101013f, 0x01010140, 0x7f040099, 0x7f04009a, 0x7f04009b, 0x7f04009d, 0x7f04009e, 0x7f04009f, 0x7f04013a, 0x7f04013b, 0x7f04013d, 0x7f04013e, 0x7f040140};
        // Holds 42 entries in seven rows of six, indices 0 to 41. The first seven are below
        // 0x7f000000, and the remaining 35 come from the 0x7f04 range.
        ATTRS_F0 = new int[]{
            0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f,
            0x010101e5, 0x7f0400c2, 0x7f0400c3, 0x7f0400c7, 0x7f0400c8, 0x7f0400ca,
            0x7f0400cb, 0x7f0400cc, 0x7f0400ce, 0x7f0400cf, 0x7f0400d0, 0x7f0400d1,
            0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f0400d9, 0x7f0400da, 0x7f0400db,
            0x7f0400dd, 0x7f0400ee, 0x7f0400ef, 0x7f0400f0, 0x7f0400f1, 0x7f0400f2,
            0x7f0400f3, 0x7f0400f4, 0x7f0401ac, 0x7f040212, 0x7f040221, 0x7f040226,
            0x7f040399, 0x7f0403ba, 0x7f0403bd, 0x7f0403c5, 0x7f040487, 0x7f040496
        };
        // Seven entries. 0x7f0403b7 and 0x7f0403e7 also appear in ATTRS_w3, at indices 1 and 2
        // there, against 4 and 6 here.
        ATTRS_v1 = new int[]{0x7f0400c1, 0x7f0400d5, 0x7f0400d6, 0x7f0400d7, 0x7f0403b7, 0x7f0403e5, 0x7f0403e7};
        ATTRS_D1 = new int[]{0x7f040236, 0x7f040238, 0x7f040239};
        ATTRS_E1 = new int[]{0x7f0400e9, 0x7f0400ec};
        // Three entries; the middle one, 0x7f0402eb, is the only entry of ATTRS_g5.
        ATTRS_H1 = new int[]{0x7f0400ea, 0x7f0402eb, 0x7f0403b8};
        // Holds 23 entries, indices 0 to 22; 0x7f0401b9 to 0x7f0401c0 occupy indices 4 to 11 as
        // one unbroken run.
        ATTRS_L1 = new int[]{
            0x7f0400f9, 0x7f0400fa, 0x7f0400fb, 0x7f040141, 0x7f0401b9, 0x7f0401ba,
            0x7f0401bb, 0x7f0401bc, 0x7f0401bd, 0x7f0401be, 0x7f0401bf, 0x7f0401c0,
            0x7f0401c7, 0x7f040200, 0x7f0402fc, 0x7f0403a2, 0x7f0403a4, 0x7f040419,
            0x7f0404b3, 0x7f0404b5, 0x7f0404b6, 0x7f0404bd, 0x7f0404c1
        };
        ATTRS_M1 = new int[]{0x7f040270, 0x7f040271};
        // Five entries; the first, 0x010101a5, also leads ATTRS_G2 and sits at index 2 of
        // ATTRS_E4.
        ATTRS_N1 = new int[]{0x010101a5, 0x0101031f, 0x01010647, 0x7f040037, 0x7f040263};
        ATTRS_O1 = new int[]{0x01010107, 0x7f04008f, 0x7f040096, 0x7f040097};
        // Holds 124 entries, indices 0 to 123, the second longest after ATTRS_C. Much of its
        // 0x7f040272 to 0x7f0402a9 run is shared with ATTRS_Q1, ATTRS_S1 and ATTRS_R2, but the
        // arrays differ in their other entries, so the same number sits at different indices in
        // each.
        ATTRS_P1 = new int[]{
            0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7,
            0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
            0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323,
            0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5,
            0x010103b6, 0x010103fa, 0x01010440, 0x7f04003b, 0x7f04003c, 0x7f040064,
            0x7f040065, 0x7f040066, 0x7f0400ac, 0x7f04012f, 0x7f040130, 0x7f040186,
            0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0401e4, 0x7f0401e5, 0x7f0401e6,
            0x7f0401e7, 0x7f0401e8, 0x7f0401e9, 0x7f0401ea, 0x7f0401eb, 0x7f0401ec,
            0x7f0401ed, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3,
            0x7f040208, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040276,
            0x7f040277, 0x7f040278, 0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c,
            0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282,
            0x7f040283, 0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288,
            0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028d, 0x7f04028e,
            0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294,
            0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a,
            0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a1,
            0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7,
            0x7f0402a8, 0x7f0402a9, 0x7f0402ac, 0x7f0402b1, 0x7f040327, 0x7f040328,
            0x7f040355, 0x7f04035d, 0x7f040366, 0x7f040381, 0x7f040382, 0x7f040383,
            0x7f0404d8, 0x7f0404da, 0x7f0404dc, 0x7f0404f2
        };
        // Holds 115 entries: 19 rows of six and a last row with 0x7f0402b1 alone, so indices run
        // from 0 to 114.
        ATTRS_Q1 = new int[]{
            0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9,
            0x010100dc, 0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8,
            0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140,
            0x010103b3, 0x010103b4, 0x010103b5, 0x010103b6, 0x01010440, 0x0101053b,
            0x0101053c, 0x7f040064, 0x7f040065, 0x7f040066, 0x7f0400ac, 0x7f0400e1,
            0x7f0400e2, 0x7f0400e3, 0x7f0400e4, 0x7f0400e5, 0x7f04012c, 0x7f04012f,
            0x7f040130, 0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0401e4, 0x7f0401e5,
            0x7f0401e6, 0x7f0401e7, 0x7f0401e8, 0x7f0401e9, 0x7f0401ea, 0x7f0401eb,
            0x7f0401ec, 0x7f0401ed, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2,
            0x7f0401f3, 0x7f040208, 0x7f04026a, 0x7f040272, 0x7f040273, 0x7f040274,
            0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278, 0x7f040279, 0x7f04027a,
            0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280,
            0x7f040281, 0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285, 0x7f040286,
            0x7f040287, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c,
            0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292,
            0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298,
            0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e,
            0x7f04029f, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5,
            0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402ac, 0x7f0402ad,
            0x7f0402b1
        };
        ATTRS_R1 = new int[]{0x7f040132, 0x7f040362};
        // Holds 122 entries, indices 0 to 121. Its 0x7f040272 to 0x7f0402a9 stretch leaves out
        // 0x7f040284 and 0x7f04029b, so from there on its indices no longer line up with
        // ATTRS_P1's.
        ATTRS_S1 = new int[]{
            0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7,
            0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
            0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 0x01010320, 0x01010321,
            0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327,
            0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f04003b,
            0x7f04003c, 0x7f040064, 0x7f040065, 0x7f040066, 0x7f0400ac, 0x7f04012b,
            0x7f04012f, 0x7f040130, 0x7f040170, 0x7f040186, 0x7f0401e1, 0x7f0401e2,
            0x7f0401e3, 0x7f0401e4, 0x7f0401e5, 0x7f0401e6, 0x7f0401e7, 0x7f0401e8,
            0x7f0401e9, 0x7f0401ea, 0x7f0401eb, 0x7f0401ec, 0x7f0401ed, 0x7f0401ef,
            0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3, 0x7f040208, 0x7f040272,
            0x7f040273, 0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278,
            0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e,
            0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f040283, 0x7f040285,
            0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f04028b,
            0x7f04028c, 0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291,
            0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297,
            0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029c, 0x7f04029d, 0x7f04029e,
            0x7f04029f, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5,
            0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402ac, 0x7f0402b1,
            0x7f040327, 0x7f040328, 0x7f040355, 0x7f04035d, 0x7f040366, 0x7f040383,
            0x7f0404da, 0x7f0404dc
        };
        ATTRS_T1 = new int[]{0x7f040262, 0x7f040417};
        ATTRS_U1 = new int[]{0x010100b3, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f0402a0, 0x7f0402aa, 0x7f0402ab};
        // Eleven entries; indices 1 to 6 run without a gap from 0x7f04015a to 0x7f04015f.
        ATTRS_V1 = new int[]{0x7f040046, 0x7f04015a, 0x7f04015b, 0x7f04015c, 0x7f04015d, 0x7f04015e, 0x7f04015f, 0x7f040161, 0x7f040162, 0x7f040163, 0x7f040303};
        ATTRS_W1 = new int[]{0x7f040044, 0x7f040045, 0x7f040061, 0x7f040101, 0x7f04018b, 0x7f040204, 0x7f0403ee, 0x7f04049d};
        // Its single number also occurs in ATTRS_a, ATTRS_k, ATTRS_R, ATTRS_Y1, ATTRS_c2,
        // ATTRS_c3, ATTRS_K4, ATTRS_a5 and ATTRS_D5.
        ATTRS_X1 = new int[]{0x7f04019c};
        ATTRS_Y1 = new int[]{0x7f0400f8, 0x7f04019c, 0x7f0401c1, 0x7f040212, 0x7f0403c5, 0x7f0403d3};
        // Two entries; ATTRS_s2 below holds only the first of them, as a separate one-element
        // array.
        ATTRS_Z1 = new int[]{0x7f040067, 0x7f040068};
        // Seventeen entries; the pair 0x7f0403ba, 0x7f0403bd at indices 13 and 14 is the same pair
        // that ATTRS_d4 holds.
        ATTRS_c2 = new int[]{
            0x0101000e, 0x7f040059, 0x7f04005a, 0x7f040075, 0x7f04019c, 0x7f0401ac,
            0x7f0401cd, 0x7f0401ce, 0x7f040212, 0x7f04021f, 0x7f0402fb, 0x7f04037a,
            0x7f040399, 0x7f0403ba, 0x7f0403bd, 0x7f0403c5, 0x7f0404e5
        };
        ATTRS_s2 = new int[]{0x7f040067};
        ATTRS_u2 = new int[]{0x7f040256, 0x7f0402b6};
        // Seven consecutive numbers, so the entry at index i is 0x7f0401f6 + i; index 6 gives
        // 0x7f0401fc.
        ATTRS_x2 = new int[]{0x7f0401f6, 0x7f0401f7, 0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fb, 0x7f0401fc};
        // Ten entries: five below 0x7f000000, then five from the 0x7f04 range, starting at
        // 0x7f0401f4.
        ATTRS_y2 = new int[]{0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0401f4, 0x7f0401fd, 0x7f0401fe, 0x7f0401ff, 0x7f0404e1};
        ATTRS_z2 = new int[]{0x01010109, 0x01010200, 0x7f040201};
        // Three entries. ATTRS_E2 below holds the first and last of them, without the middle
        // 0x010100d0, so index 1 means different numbers in the two arrays.
        ATTRS_D2 = new int[]{0x01010003, 0x010100d0, 0x010100d1};
        ATTRS_E2 = new int[]{0x01010003, 0x010100d1};
        // Twelve entries, all sharing the 0x0101 high half; the last four are consecutive,
        // 0x01010510 to 0x01010513.
        ATTRS_F2 = new int[]{
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4,
            0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
        };
        ATTRS_G2 = new int[]{0x010101a5, 0x01010514};
        // Fourteen entries; 0x7f04022f to 0x7f040232 at indices 5 to 8 are consecutive.
        ATTRS_H2 = new int[]{0x7f040039, 0x7f040072, 0x7f040087, 0x7f040142, 0x7f040157, 0x7f04022f, 0x7f040230, 0x7f040231, 0x7f040232, 0x7f040344, 0x7f04039c, 0x7f04039e, 0x7f04039f, 0x7f0404f4};
        // Seven entries, identical in order to indices 13 to 19 of ATTRS_h0.
        ATTRS_I2 = new int[]{0x7f0402cc, 0x7f0402cd, 0x7f0402ce, 0x7f040346, 0x7f040348, 0x7f040349, 0x7f04034c};
        // Nineteen entries: 0x0101031f and the nine consecutive values 0x01010320 to 0x01010328
        // fill indices 0 to 9, before 0x010103fa and 0x01010440.
        ATTRS_M2 = new int[]{0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040159, 0x7f040203, 0x7f040327, 0x7f040329, 0x7f0404d8, 0x7f0404da, 0x7f0404dc};
        // Holds 21 entries. The first 16 match ATTRS_P2 index for index; from index 16 this array
        // has 0x7f0404f6 to 0x7f0404fa while ATTRS_P2 has 0x7f0404f5 to 0x7f0404f9.
        ATTRS_N2 = new int[]{0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040159, 0x7f040203, 0x7f040327, 0x7f040329, 0x7f0404da, 0x7f0404dc, 0x7f0404f6, 0x7f0404f7, 0x7f0404f8, 0x7f0404f9, 0x7f0404fa};
        ATTRS_O2 = new int[]{0x7f040159, 0x7f040186, 0x7f040203, 0x7f040260, 0x7f040329, 0x7f040355, 0x7f040357, 0x7f040358, 0x7f040359, 0x7f04035a, 0x7f0403e8, 0x7f0404da};
        ATTRS_P2 = new int[]{0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040159, 0x7f040203, 0x7f040327, 0x7f040329, 0x7f0404da, 0x7f0404dc, 0x7f0404f5, 0x7f0404f6, 0x7f0404f7, 0x7f0404f8, 0x7f0404f9};
        ATTRS_Q2 = new int[]{0x7f040203, 0x7f040329, 0x7f04032a, 0x7f04032b, 0x7f04033a, 0x7f04033c, 0x7f04033d, 0x7f0404de, 0x7f0404df, 0x7f0404e0, 0x7f0404ef, 0x7f0404f0, 0x7f0404f1};
        // Holds 76 entries: nine in the first row, eleven in each of the six full rows, and
        // 0x7f040309 alone at index 75.
        ATTRS_R2 = new int[]{0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 0x010103b6,
                0x7f040064, 0x7f040065, 0x7f040066, 0x7f0400ac, 0x7f04012f, 0x7f040130, 0x7f040208, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275,
                0x7f040276, 0x7f040277, 0x7f040278, 0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280,
                0x7f040281, 0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f04028b,
                0x7f04028c, 0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040295, 0x7f040296, 0x7f040297,
                0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3,
                0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402ac, 0x7f0402b1, 0x7f0402f9, 0x7f0402fe, 0x7f040305,
                0x7f040309
        };
        // Nine entries: five below 0x7f000000, then four from the 0x7f04 range.
        ATTRS_S2 = new int[]{0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f04017b, 0x7f040180, 0x7f040300, 0x7f0403c4};
        ATTRS_T2 = new int[]{0x010100b3, 0x010100f4, 0x010100f5, 0x01010181};
        ATTRS_U2 = new int[]{0x7f040233, 0x7f040237};
        ATTRS_V2 = new int[]{0x010102ac, 0x010102ad};
        // Four consecutive numbers, so index i holds 0x7f040052 + i.
        ATTRS_W2 = new int[]{0x7f040052, 0x7f040053, 0x7f040054, 0x7f040055};
        // Six consecutive numbers, 0x7f0402cf to 0x7f0402d4, so index i holds 0x7f0402cf + i.
        ATTRS_X2 = new int[]{0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d3, 0x7f0402d4};
        ATTRS_Y2 = new int[]{0x01010220, 0x7f0403e2, 0x7f0403e3};
        // Holds 21 entries. Indices 1 to 4 hold the same four numbers as indices 0 to 3 of
        // ATTRS_J3, so each shared number sits one index lower in ATTRS_J3.
        ATTRS_c3 = new int[]{
            0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5,
            0x7f040059, 0x7f04005a, 0x7f04014b, 0x7f04019c, 0x7f040220, 0x7f040222,
            0x7f040223, 0x7f040224, 0x7f040227, 0x7f040228, 0x7f040399, 0x7f0403ba,
            0x7f0403bd, 0x7f04041a, 0x7f04041b
        };
        ATTRS_w3 = new int[]{0x7f0400c0, 0x7f0403b7, 0x7f0403e7};
        ATTRS_A3 = new int[]{0x0101020d, 0x7f040164, 0x7f040165, 0x7f040166, 0x7f040167, 0x7f040337, 0x7f040388, 0x7f04050f, 0x7f040510, 0x7f040511};
        ATTRS_J3 = new int[]{0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f040243, 0x7f04024f, 0x7f040250, 0x7f040257, 0x7f040258, 0x7f04025c};
        // Thirteen entries; 0x7f0400c4 to 0x7f0400c7 at indices 3 to 6 are consecutive.
        ATTRS_U3 = new int[]{
            0x010101e5, 0x7f04009c, 0x7f0400c2, 0x7f0400c4, 0x7f0400c5, 0x7f0400c6,
            0x7f0400c7, 0x7f040399, 0x7f0403ba, 0x7f0403bd, 0x7f040414, 0x7f04041a,
            0x7f04041b
        };
        ATTRS_V3 = new int[]{0x7f040096, 0x7f0400ab, 0x7f0404e6};
        ATTRS_Z3 = new int[]{0x7f04017c, 0x7f04017e, 0x7f04017f, 0x7f040181, 0x7f040268};
        // Two entries, the first and last of ATTRS_V3, whose middle 0x7f0400ab is not here; the
        // last, 0x7f0404e6, is also the sole entry of ATTRS_S5.
        ATTRS_a4 = new int[]{0x7f040096, 0x7f0404e6};
        // This pair appears together in ATTRS_h0, ATTRS_F0, ATTRS_c2, ATTRS_c3, ATTRS_U3,
        // ATTRS_a5, ATTRS_A5 and ATTRS_L6.
        ATTRS_d4 = new int[]{0x7f0403ba, 0x7f0403bd};
        // Three entries; ATTRS_k4 below shares the last two and differs only at index 0.
        ATTRS_g4 = new int[]{0x010104b6, 0x0101057f, 0x7f0402b5};
        ATTRS_k4 = new int[]{0x01010034, 0x0101057f, 0x7f0402b5};
        ATTRS_o4 = new int[]{0x7f0400eb, 0x7f040261};
        ATTRS_p4 = new int[]{0x7f0402c8, 0x7f0402ca, 0x7f040330, 0x7f040423, 0x7f0404b4};
        ATTRS_v4 = new int[]{0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0};
        // Holds 23 entries, indices 0 to 22. It contains five of the six numbers of ATTRS_v4 but
        // not 0x010101e0.
        ATTRS_w4 = new int[]{
            0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de,
            0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
            0x0101026f, 0x7f04000f, 0x7f040023, 0x7f040025, 0x7f040038, 0x7f040133,
            0x7f040227, 0x7f040228, 0x7f040339, 0x7f0403c2, 0x7f0404c8
        };
        // Nine entries; indices 1 to 6 are the consecutive values 0x0101012c to 0x01010131.
        ATTRS_x4 = new int[]{0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f040379, 0x7f04041c};
        // Six consecutive numbers, 0x7f04030a to 0x7f04030f, so index i holds 0x7f04030a + i.
        ATTRS_y4 = new int[]{0x7f04030a, 0x7f04030b, 0x7f04030c, 0x7f04030d, 0x7f04030e, 0x7f04030f};
        ATTRS_z4 = new int[]{0x7f04003b, 0x7f04003c, 0x7f040186, 0x7f040326, 0x7f040328, 0x7f040355, 0x7f040381, 0x7f040382, 0x7f040383, 0x7f0404da};
        ATTRS_A4 = new int[]{0x7f04033b, 0x7f04033e};
        ATTRS_B4 = new int[]{0x7f040040, 0x7f040158, 0x7f04026a, 0x7f040310, 0x7f040327, 0x7f0403c6};
        ATTRS_C4 = new int[]{0x7f040168, 0x7f04026b};
        ATTRS_D4 = new int[]{0x7f040456, 0x7f040457, 0x7f040458};
        ATTRS_E4 = new int[]{0x01010155, 0x01010159, 0x010101a5, 0x7f0402cb, 0x7f0403ba};
        ATTRS_K4 = new int[]{0x7f040059, 0x7f04019c, 0x7f040241, 0x7f040242, 0x7f040247, 0x7f040248, 0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f040266, 0x7f040301};
        ATTRS_Z4 = new int[]{0x7f04020b, 0x7f04024a, 0x7f040302, 0x7f040346, 0x7f04034c};
        // Holds 35 entries, indices 0 to 34. 0x7f040250 to 0x7f040255 at indices 18 to 23 form its
        // longest unbroken run.
        ATTRS_a5 = new int[]{
            0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f040078, 0x7f04017e,
            0x7f04017f, 0x7f040191, 0x7f04019c, 0x7f04020b, 0x7f040242, 0x7f040244,
            0x7f040246, 0x7f040247, 0x7f040248, 0x7f040249, 0x7f04024e, 0x7f04024f,
            0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255,
            0x7f040259, 0x7f04025c, 0x7f04025d, 0x7f040301, 0x7f0403ba, 0x7f0403bd,
            0x7f04041d, 0x7f04041e, 0x7f04041f, 0x7f040420, 0x7f0404c9
        };
        ATTRS_b5 = new int[]{0x7f0400e8, 0x7f040455};
        // Nineteen entries; 0x7f0403f6 to 0x7f0403fa at indices 11 to 15 are consecutive.
        ATTRS_c5 = new int[]{0x7f040047, 0x7f040183, 0x7f040184, 0x7f040185, 0x7f0402b4, 0x7f0402f5, 0x7f0402fd, 0x7f04032c, 0x7f040335, 0x7f040340, 0x7f04039b, 0x7f0403f6, 0x7f0403f7, 0x7f0403f8, 0x7f0403f9, 0x7f0403fa, 0x7f0404ca, 0x7f0404cb, 0x7f0404cd};
        ATTRS_d5 = new int[]{0x01010176, 0x010102c9, 0x7f040343};
        ATTRS_e5 = new int[]{0x7f040411};
        ATTRS_f5 = new int[]{0x010100dc, 0x0101031f, 0x7f040294, 0x7f040327, 0x7f0404f2};
        ATTRS_g5 = new int[]{0x7f0402eb};
        ATTRS_i5 = new int[]{0x7f040307, 0x7f0404ea};
        ATTRS_j5 = new int[]{0x7f040345, 0x7f04034b};
        // Twelve entries; 0x7f0401cf to 0x7f0401d3 at indices 3 to 7 are consecutive.
        ATTRS_k5 = new int[]{0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401cf, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f0401d3, 0x7f04026c, 0x7f040398, 0x7f0403ed, 0x7f040409};
        ATTRS_l5 = new int[]{0x7f04023c};
        ATTRS_m5 = new int[]{0x7f04006e};
        ATTRS_o5 = new int[]{0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0400ee, 0x7f04012a, 0x7f040169, 0x7f040207, 0x7f040229, 0x7f040269, 0x7f040384, 0x7f040385, 0x7f0403aa, 0x7f0403ab, 0x7f040421, 0x7f04042a, 0x7f0404f3};
        // Ten entries in two consecutive runs, 0x7f040146 to 0x7f04014a and 0x7f04014c to
        // 0x7f040150, without 0x7f04014b; index 5 therefore holds 0x7f04014c.
        ATTRS_p5 = new int[]{0x7f040146, 0x7f040147, 0x7f040148, 0x7f040149, 0x7f04014a, 0x7f04014c, 0x7f04014d, 0x7f04014e, 0x7f04014f, 0x7f040150};
        ATTRS_A5 = new int[]{0x7f04013a, 0x7f04013b, 0x7f04013c, 0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f0403ba, 0x7f0403bd, 0x7f04041a, 0x7f04041b};
        // Holds 22 entries: five below 0x7f000000 at indices 0 to 4, then seventeen from the
        // 0x7f04 range.
        ATTRS_B5 = new int[]{0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f040209, 0x7f04020a, 0x7f040264, 0x7f040265, 0x7f04049f, 0x7f0404a0, 0x7f0404a2, 0x7f0404a3, 0x7f0404a4, 0x7f0404a8, 0x7f0404a9, 0x7f0404aa, 0x7f0404ae, 0x7f0404d0, 0x7f0404d1, 0x7f0404d2, 0x7f0404d4};
        ATTRS_C5 = new int[]{0x7f0403ea, 0x7f0403eb, 0x7f0403ec};
        ATTRS_D5 = new int[]{0x0101011f, 0x7f040024, 0x7f04003d, 0x7f040056, 0x7f040059, 0x7f04005a, 0x7f04019c, 0x7f0402f6};
        ATTRS_M5 = new int[]{0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f040369};
        // Two entries; the second, 0x7f040131, is also index 0 of ATTRS_h8.
        ATTRS_N5 = new int[]{0x010100d0, 0x7f040131};
        ATTRS_O5 = new int[]{0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
        ATTRS_P5 = new int[]{0x01010199};
        ATTRS_Q5 = new int[]{0x7f04016a};
        // Fourteen entries: three below 0x7f000000 at indices 0 to 2, then eleven from the 0x7f04
        // range.
        ATTRS_R5 = new int[]{0x01010124, 0x01010125, 0x01010142, 0x7f0403c8, 0x7f0403f5, 0x7f040430, 0x7f040431, 0x7f040435, 0x7f0404a5, 0x7f0404a6, 0x7f0404a7, 0x7f0404cf, 0x7f0404d6, 0x7f0404d7};
        ATTRS_S5 = new int[]{0x7f0404e6};
        ATTRS_T5 = new int[]{0x01010002, 0x010100f2, 0x0101014f};
        // Holds 26 entries. Indices 0 to 21 run without a gap from 0x7f040438 to 0x7f04044d, so
        // index i there holds 0x7f040438 + i. From index 22 the steps widen: 0x7f04044f,
        // 0x7f040451, 0x7f040452, 0x7f040454.
        ATTRS_U5 = new int[]{
            0x7f040438, 0x7f040439, 0x7f04043a, 0x7f04043b, 0x7f04043c, 0x7f04043d,
            0x7f04043e, 0x7f04043f, 0x7f040440, 0x7f040441, 0x7f040442, 0x7f040443,
            0x7f040444, 0x7f040445, 0x7f040446, 0x7f040447, 0x7f040448, 0x7f040449,
            0x7f04044a, 0x7f04044b, 0x7f04044c, 0x7f04044d, 0x7f04044f, 0x7f040451,
            0x7f040452, 0x7f040454
        };
        // Sixteen entries: twelve below 0x7f000000, then four that also close ATTRS_B.
        ATTRS_v6 = new int[]{0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0401f5, 0x7f0401fe, 0x7f040459, 0x7f040491};
        ATTRS_J6 = new int[]{0x7f04048c};
        // Holds 67 entries, indices 0 to 66: eleven rows of six and 0x7f040429 alone at the end.
        ATTRS_L6 = new int[]{
            0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x01010157,
            0x0101015a, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f, 0x7f040080,
            0x7f040081, 0x7f040082, 0x7f040083, 0x7f040084, 0x7f040085, 0x7f040086,
            0x7f040151, 0x7f040152, 0x7f040153, 0x7f040154, 0x7f040155, 0x7f040156,
            0x7f0401a4, 0x7f0401a5, 0x7f0401a6, 0x7f0401a7, 0x7f0401a8, 0x7f0401a9,
            0x7f0401af, 0x7f0401b0, 0x7f0401b1, 0x7f0401b2, 0x7f0401b3, 0x7f0401b4,
            0x7f0401b5, 0x7f0401b8, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040210,
            0x7f040217, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f040350, 0x7f040351,
            0x7f040352, 0x7f040353, 0x7f040354, 0x7f04035f, 0x7f040360, 0x7f040361,
            0x7f040376, 0x7f040377, 0x7f040378, 0x7f0403ba, 0x7f0403bd, 0x7f04040c,
            0x7f04040d, 0x7f04040e, 0x7f04040f, 0x7f040410, 0x7f040427, 0x7f040428,
            0x7f040429
        };
        ATTRS_Z7 = new int[]{0x01010034, 0x7f0401aa, 0x7f0401ab};
        // Holds 30 entries in five rows of six; 0x7f040134 to 0x7f040139 at indices 5 to 10 are
        // also present in ATTRS_a.
        ATTRS_d8 = new int[]{
            0x010100af, 0x01010140, 0x7f040090, 0x7f0400f6, 0x7f0400f7, 0x7f040134,
            0x7f040135, 0x7f040136, 0x7f040137, 0x7f040138, 0x7f040139, 0x7f0402c7,
            0x7f0402c9, 0x7f0402f7, 0x7f040301, 0x7f04032e, 0x7f04032f, 0x7f040369,
            0x7f040422, 0x7f040424, 0x7f040425, 0x7f0404b3, 0x7f0404b7, 0x7f0404b8,
            0x7f0404b9, 0x7f0404ba, 0x7f0404bb, 0x7f0404bc, 0x7f0404be, 0x7f0404bf
        };
        ATTRS_e8 = new int[]{0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f040059};
        // Twelve entries: the same eleven as indices 1 to 11 of ATTRS_M2, followed by 0x7f0404d8.
        ATTRS_f8 = new int[]{
            0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325,
            0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0404d8
        };
        // Eleven entries: one below 0x7f000000, then ten from the 0x7f04 range.
        ATTRS_g8 = new int[]{0x010100d0, 0x7f04004e, 0x7f04012d, 0x7f04012e, 0x7f040196, 0x7f04026b, 0x7f040324, 0x7f040355, 0x7f04040a, 0x7f0404d9, 0x7f0404db};
        ATTRS_h8 = new int[]{0x7f040131, 0x7f040392, 0x7f040393, 0x7f040394, 0x7f040395};
        ATTRS_i8 = new int[]{0x01010000, 0x010100da, 0x7f040347, 0x7f04034a, 0x7f04049b};
        // Three entries; 0x7f040059 and 0x7f04005a also sit next to each other in ATTRS_c2,
        // ATTRS_c3 and ATTRS_D5.
        ATTRS_j8 = new int[]{0x010100d4, 0x7f040059, 0x7f04005a};
        ATTRS_k8 = new int[]{0x010100c4};
        // Last array the static block assigns. Its first entry, 0x010100d0, also occurs in
        // ATTRS_i, ATTRS_D2, ATTRS_N5, ATTRS_v4, ATTRS_w4 and ATTRS_g8.
        ATTRS_l8 = new int[]{0x010100d0, 0x010100f2, 0x010100f3};
    }
}
