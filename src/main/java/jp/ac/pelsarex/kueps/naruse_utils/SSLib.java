/*
 * Static numeric routines: Bessel functions from piecewise polynomial fits, a cube root, complete
 * elliptic integrals by the arithmetic-geometric mean, error and gamma functions, Legendre
 * polynomials, normal, chi-square and t distribution probabilities with their percent points, and
 * a false-position root finder over a colt DoubleFunction. The methods keep no shared state; each
 * result depends only on its arguments. The percent-point routines are built on the probability
 * routines: pt uses pnorm, or ptsub which searches with qt; pchi corrects its estimate with qchi;
 * qchi uses qnorm; mest2 calls pt. Most out-of-range input raises ArithmeticException.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import cern.colt.function.DoubleFunction;

/**
 * Has only static methods and no fields, so callers need no instance and no call affects another.
 */
public class 
SSLib 
{   /*****************************************************************
    * 第1種変型Bessel 関数の値 I0(x) を計算する
    * x > 3.75 では漸近式を利用する。
    */
    public static double
    besi0(double x) throws ArithmeticException
    {   double a[] = {  1.0,          3.5156229,  3.0899424,
                      1.2067492,    0.2659732,  0.0360768 },
                 b[] = {  .39894228,    .013285917, .00225318700,
                      -.001575649, .00916280800, -.02057706300,
                       .02635537200, -.01647632900 },
                       wx375, w;
        int i;

        /*--- 適用範囲の検査--*/
        if( x < 0.0 )
	    throw new ArithmeticException("Error : x < 0  in besi0()\n");

        /*--- 多項式の計算 ---*/
        if( x <= 3.75 )
        {   wx375 = x * x / 14.0625;
            // Horner evaluation in wx375 = (x/3.75)²: the constant is the highest coefficient, and
            // the loop folds in a[5] down to a[0], so at x = 0 the result is a[0] = 1.
            w = 0.00458130;
            for( i=5; i>=0; i-- ) w = w * wx375 + a[i];
            return w;
        }
        // Above 3.75 the variable becomes 3.75/x, which lies in (0, 1). The polynomial is then
        // scaled by e^x/√x. At exactly x = 3.75 the polynomial branch above is taken.
        wx375 = 3.75 / x;
        w = 0.003923767;
        for( i=7; i>=0; i-- ) w = w * wx375 + b[i];
        // Math.exp overflows to Infinity once x passes about 709, so the result is Infinity there.
        return w / Math.sqrt( x ) * Math.exp( x );
    }

    /*****************************************************************
    * 第1種変型Bessel 関数の値 I1(x) を計算する
    * x > 3.75 では漸近式を利用する。
    */
    public static double
    besi1(double x) throws ArithmeticException
    {   double a[] = {  0.50000000,     0.87890594,   0.51498869,
                      0.15084934,     0.02658733,   0.00301532 },
                 b[] = {  0.39894228,    -0.039880242, -0.003620183,
                      0.001638014,   -0.01031555,  0.022829673,
                     -0.028953121,    0.017876535 },
                       wx375, w;
        int i;

        /*--- 適用範囲の検査 ---*/
        if( x < 0.0 )
	    throw new ArithmeticException("Error : x < 0  in besi1()\n");

        /*--- 多項式の計算 ---*/
        if( x <= 3.75 )
        {   wx375 = x * x / 14.0625;
            // Same Horner scheme as besi0, but the sum is multiplied by x on return, so besi1(0) =
            // 0.
            w = 0.00032411;
            for( i=5; i>=0; i-- ) w = w * wx375 + a[i];
            return w * x;
        }
        wx375 = 3.75 / x;
        // The large-argument form matches besi0's: a polynomial in 3.75/x scaled by e^x/√x.
        w = -0.004200587;
        for( i=7; i>=0; i-- ) w = w * wx375 + b[i];
        return w / Math.sqrt( x ) * Math.exp( x );
    }

    /*****************************************************************
    * 第1種Bessel 関数の値 J0(x) を計算する
    */
    public static double
    besj0(double x)
    {   double a[] = {  1.0,          -3.9999998721,   3.9999973021,
                      -1.77775605990,  0.444358426300, -0.07092534920,
                       0.00767718530 },
                 c[] = {  0.39894227930,  -0.00175302,
                        0.00017343,      -4.87613e-05,
                        1.73565e-05 },
                 k[] = { -0.01246694410,   0.00045643240,
                       -8.69791e-05,       3.42468e-05,
                       -1.42078e-05 },
                       wx4, wp, wq, w;
        int i;

        /*--- 適用範囲の検査 ---*/
        if( x < 0.0 )
	    throw new ArithmeticException("Error : x < 0 in besj0()\n");

        // wx4 = (x/4)² is computed before the branch. The small-argument path uses it as is, and
        // the large-argument path inverts it to 16/x².
        wx4 = x * x / 16.0;

        /*--- 多項式の計算 ---*/
        if( x <= 4.0 )
        {   w = -0.0005014415;
            // At x = 0 the sum reduces to a[0] = 1.
            for( i=6; i>=0; i-- ) w = w * wx4 + a[i];
            return w;
        }
        /*--- 漸近式の利用 ---*/
        wx4 = 1.0 / wx4;
        wp = -0.0000037043;
        wq = 0.0000032312;
        // Both series share the variable 16/x² and are evaluated in one loop. wp later multiplies
        // the cosine and wq the sine of the shifted argument.
        for( i=4; i>=0; i-- )
        {   wp = wp * wx4 + c[i];
            wq = wq * wx4 + k[i];
        }
        w = x - 0.7853981633974483;     /* π/4 */
        wp *= Math.cos( w );
        wq *= Math.sin( w );
        return 2.0 / Math.sqrt( x ) * (wp - 4.0 * wq / x);
    }

    /*****************************************************************
    * 第1種Bessel 関数の値 J1(x) を計算する
    */
    public static double
    besj1( double x ) throws ArithmeticException
    {   double a[] = {  1.9999999998,   -3.999999971,    2.6666660544,
                      -0.8888839649,    0.1777582922,  -0.0236616773,
                       0.0022069155 },
                 c[] = {  0.3989422819,    0.00292182560,
                        -0.000223203,     5.80759e-05,
                        -2.00920e-05 },
                 k[] = {  0.0374008364,    -0.000639040,
                          0.0001064741,     -3.98708e-05,
                          1.622e-05 },
                w, wx4, wp, wq;
        int i;

        /*--- 適用範囲の検査 ---*/
        if( x < 0.0 )
	    throw new ArithmeticException("Error : x < 0 in besj1()\n");

        wx4 = x * x / 16.0;

        /*--- 多項式の計算 ---*/
        if( x <= 4.0 )
        {   w = -0.00012897690;
            for( i=6; i>=0; i-- ) w = w * wx4 + a[i];
            // Returns the polynomial times x/4, so besj1(0) = 0, and near zero the value is about
            // a[0]·x/4 ≈ x/2.
            return w * x / 4.0;
        }
        /*--- 漸近式の計算 ---*/
        wx4 = 1.0 / wx4;
        wp =  0.0000042414;
        wq = -0.0000036594;
        for( i=4; i>=0; i-- )
        {   wp = wp * wx4 + c[i];
            wq = wq * wx4 + k[i];
        }
        // Phase shift of 3π/4, where besj0 uses π/4; the rest of the combination is the same.
        w = x - 2.356194490192345;      /* 3π/4 */
        wp *= Math.cos( w );
        wq *= Math.sin( w );
        return 2.0 / Math.sqrt( x ) * ( wp - 4.0 * wq / x );
    }

    /*****************************************************************
    * 第2種変型Bessel 関数の値 K0(x) を計算する
    * x > 2 では漸近式を利用する。
    */
    public static double
    besk0( double x ) throws ArithmeticException
    {   double a[] = {  -0.57721566 ,  0.42278442,  0.23069756,
                      0.03488590 ,  0.00262698,  0.00010750 },
                 b[] = {   1.0,          3.5156229,  3.0899424,
                         1.2067492,    0.2659732,  0.0360768 },
                 c[] = {  1.25331414, -0.07832358,  0.02189568,
                       -0.01062446,  0.00587872, -0.00251540 },
                wx375, wx2, w, bi0;
        int i;

        /*--- 適用範囲の検査 ---*/
        if( x <= 0.0 )
	    throw new ArithmeticException("Error : x <= 0  in besk0()\n");

        /*--- 多項式の計算 ---*/
        if( x <= 2.0 )
        {   wx2   = x * x / 4.0;
            // Two Horner sums run together, w in (x/2)² and bi0 in (x/3.75)². The coefficients and
            // start value of bi0 match besi0's small-argument polynomial, so bi0 equals besi0(x)
            // there.
            wx375 = x * x / 14.0625;
            w   = 0.0000074;
            bi0 = 0.0045813;
            for( i=5; i>=0; i-- )
            {   w   = w   * wx2   + a[i];
                bi0 = bi0 * wx375 + b[i];
            }
            // log(x/2) is undefined for x ≤ 0, which is why such x are rejected above. As x falls
            // toward 0 the log term makes the result grow without bound.
            return w - Math.log( x / 2.0 ) * bi0;
        }
        /*--- 漸近式の利用 ---*/
        wx2 = 2.0 / x;
        w = 0.00053208;
        for( i=5; i>=0; i-- ) w = w * wx2 + c[i];
        // The large-argument result decays like e^(−x)/√x. Once Math.exp(x) overflows it becomes
        // 0.
        return w / Math.sqrt( x ) / Math.exp( x );
    }

    /*****************************************************************
    * 第2種変型Bessel 関数の値 K1(x) を計算する
    * x > 2 では漸近式を利用する。
    */
    public static double
    besk1(double x) throws ArithmeticException
    {   double a[] = {  1.0,          0.15443144, -0.67278579,
                      -0.18156897, -0.01919402, -0.00110404 },
                 b[] = {  0.50000000, 0.87890594,  0.51498869,
                      0.15084934, 0.02658733,  0.003011532 },
                 c[] = {  1.25331414, 0.23498619, -0.03655620,
                      0.01504268,-0.00780353,  0.00325614 },
                wx375, wx2, w, bi1;
        int i;

        /*--- 適用範囲の検査 ---*/
        if( x <= 0.0 )
	    throw new ArithmeticException("Error : x <= 0  in besk1()\n");

        /*--- 多項式の計算 ---*/
        if( x <= 2.0 )
        {   wx2   = x * x / 4.0;
            // bi1 is a second Horner sum in (x/3.75)². Multiplied by x, it feeds the log term.
            wx375 = x * x / 14.0625;
            w   = -0.00004686;
            bi1 = 0.00032411;
            for( i=5; i>=0; i-- )
            {   w   = w   * wx2   + a[i];
                bi1 = bi1 * wx375 + b[i];
            }
            // w tends to a[0] = 1 as x → 0, so the result behaves like 1/x near zero.
            return w / x + Math.log( x / 2.0 ) * bi1 * x;
        }
        /*--- 漸近式の利用 ---*/
        wx2 = 2.0 / x;
        w = -0.00068245;
        for( i=5; i>=0; i-- ) w = w * wx2 + c[i];
        return w / Math.sqrt( x ) / Math.exp( x );
    }

    /*****************************************************************
    * 第2種Bessel 関数の値 Y0(x) を計算する
    */
    public static double
    besy0( double x ) throws ArithmeticException
    {   double a[] = {  0.36746691,       0.60559366,     -0.74350384,
                      0.25300117,      -0.04261214,      0.00427916 },
                 b[] = {  1.0,            -2.24999970,      1.26562080,
                         -0.31638660,      0.04444790,     -0.00394440 },
                 c[] = {  0.79788456,     -0.00000077,     -0.00552740,
                         -0.00009512,      0.00137237,     -0.00072805 },
                 k[] = {  0.78539816,      0.04166397,      0.00003954,
                         -0.00262573,      0.00054125,      0.00029333 };
        double w, bj0, wp, wf, wx3;
        int i;

        /*--- 適用範囲の検査 ---*/
        if( x <= 0.0 )
	    throw new ArithmeticException("Error : x <= 0  in besy0()\n");

        /*--- 多項式の計算 ---*/
        if( x <= 3.0 )
        {   w   = -0.00024846;
            bj0 =  0.00021;
            // wx3 = (x/3)² is shared by both sums. bj0 multiplies the log term and w is added as
            // is.
            wx3 = x * x / 9.0;
            for( i=5; i>=0; i-- )
            {   w   = w   * wx3 + a[i];
                bj0 = bj0 * wx3 + b[i];
            }
            return w + 0.636619772367581 * Math.log( x / 2.0 ) * bj0;   /* 2/π */
        }
        /*--- 漸近式の利用 ---*/
        wx3 = 3.0 / x;
        wf = 0.00014476;
        wp = -0.00013558;
        for( i=5; i>=0; i-- )
        {   wf = wf * wx3 + c[i];
            wp = wp * wx3 + k[i];
        }
        return wf * Math.sin( x - wp ) / Math.sqrt( x );
    }

    /*****************************************************************
    * 第2種Bessel 関数の値 Y1(x) を計算する
    */
    public static double
    besy1( double x ) throws ArithmeticException
    {   double a[] = {    -0.6366198,     0.2212091,     2.1682709,
                        -1.3164827,     0.3123951,    -0.0400976 },
                 b[] = {     0.50000000,   -0.56249985,  0.21093573,
                        -0.03954289,   0.00443319,   -0.00031761 },
                 c[] = {     0.79788456,    0.00000156,  0.01659667,
                          0.00017105,   -0.00249511,   0.00113653 },
                 k[] = {     0.78539816,   -0.12499612, -0.00005650,
                          0.00637879,   -0.00074348,  -0.00079824 },
        		w, bj1, wp, wf, wx3;
        int i;

        /*--- 適用範囲の検査 ---*/
        if( x <= 0.0 )
	    throw new ArithmeticException("Error : x <= 0  in besy1()\n");

        /*--- 多項式の計算 ---*/
        if( x <= 3.0 )
        {   w   = 0.00278730 ;
            bj1 = 0.00001109;
            wx3 = x * x / 9.0;
            for( i=5; i>=0; i-- )
            {   w   = w   * wx3 + a[i];
                bj1 = bj1 * wx3 + b[i];
            }
            // w tends to a[0] = −0.6366198 as x → 0, so the w/x term makes the result about
            // −0.6366198/x near zero.
            return w / x + 0.636619772367581 * Math.log( x / 2.0 ) * bj1 * x;   /* 2/π */
        }
        wx3 = 3.0 / x;
        wf = -0.00020033;
        wp = 0.00029166;
        for( i=5; i>=0; i-- )
        {   wf = wf * wx3 + c[i];
            wp = wp * wx3 + k[i];
        }
        // Same amplitude-and-phase form as besy0, with −cos in place of sin.
        return -wf * Math.cos( x - wp ) / Math.sqrt( x );
    }

    /*****************************************************************
    * 実数の3乗根を計算する
    * Math.pow() による近似値を1回補正して返す
    */
    public static double
    cbrt(double a) throws ArithmeticException
    {   double	w;

        // Zero returns early because the correction step divides by w.
        if( a == 0.0 )  return 0.0;
        // Math.pow with exponent 1/3 gives NaN for a negative base, so the root is taken of |a|
        // and the sign is restored next.
        w = Math.pow( Math.abs(a), 1.0/3.0 );
        if( a < 0.0 )  w = -w;
        // One correction step. If the estimate is exact, w³ = a, the denominator is 2w² + w² =
        // 3w², 3a/(3w²) = w, and the step returns (w + w)/2 = w.
        return (w + 3.0 * a / (2.0 * w * w + a / w)) / 2.0;
    }

    /******************************************************************
    * 第1種完全楕円積分 K(k) を算術幾何平均により計算する
    *             PI/2
    *           ∫        dx
    * K(k) =       ――――――――――  、 m=k^2
    *             [ 1 - m * sin(x)^2 ]^(1/2)
    *             0
    *   eps...収束判定値
    */
    public static double
    celi1(double k, double eps) throws ArithmeticException
    {   double	a0, b0, a1, b1;

        // eps ≤ 0 is rejected up front because the loop below exits only when the difference of
        // the means is at most eps.
        if( eps <= 0 ) throw new ArithmeticException(
            "Error : Illegal parameter  in celi1()\n");
        if( Math.abs(k) > 1.0 ) throw new ArithmeticException(
            "Error : |k| > 1  in celi1()\n");
        // For k = 0, b0 = 1 equals a0, so the first step gives a1 = b1 = 1 and the result is π/2.
        a0 = 1.0;  b0 = Math.sqrt( 1.0 - k*k );
        for( ;; ) {
            a1 = (a0 + b0) / 2;  b1 = Math.sqrt( a0 * b0 );
            // There is no iteration cap; the loop runs until the arithmetic and geometric means
            // agree within eps. The last a1 is the one used.
            if( Math.abs( a1 - b1 ) <= eps ) break;
            a0 = a1;  b0 = b1;  }
        return Math.PI / 2.0 / a1;
    }

    /******************************************************************
    * 第2種完全楕円積分 E(k) を算術幾何平均により計算する
    * 
    * E(k) = ((PI/2)/a) * [1.0 - (k^2/2 + Σ 2^i * c_i^2)]
    *   eps...収束判定値
    */
    public static final double
    celi2( double k, double eps ) throws ArithmeticException
    {   double a0, b0, a1, b1, c0, c1, w=0, cn;
        int i, j;
        if( eps <= 0 ) 
        	throw new ArithmeticException("Illegal parameter in celi2()");
        if( Math.abs(k) > 1.0 ) 
        	throw new ArithmeticException(
            "Error : |k| > 1  in celi2()\n");
        if( Double.isNaN( k ) )
        	throw new ArithmeticException("Parameter k in celi2() is not a number");
        a0 = 1.0;
        // c0 holds k². It is used both for b0 and for the k²/2 term of the result.
        c0 = k * k;
        b0 = Math.sqrt( 1.0 - c0 );
        cn = 0.0;
        for( i = 0; ; i++ ) {
            a1 = (a0 + b0) / 2.0;
            b1 = Math.sqrt( a0 * b0 );
            // c1 is half the difference of the previous pair. Its square, weighted by 2^i,
            // accumulates into cn.
            c1 = (a0 - b0) / 2.0;
            // Builds 2^i by repeated doubling; i = 0 gives w = 1.
            for( w = 1.0, j = 0; j < i; j++ ) w *= 2.0;
            cn += w * c1 * c1; 
            if( Math.abs( a1 - b1 ) < eps ) break;
            a0 = a1;  b0 = b1;
        }
        // For k = 0: b0 = 1, so a1 = 1, c1 = 0 and cn = 0 on the first pass, and the result is
        // π/2·(1 − 0) = π/2.
        return(Math.PI / 2.0 / a1 * (1.0 - (c0/2.0 + cn)) );   
	} 

    /*****************************************************************
    * 誤差関数 erf(x) を計算する (x >= 0)
    */
    public static double
    erfnc(double x) throws ArithmeticException
    {   double	w;        
        double a[] = {  1.0,         0.0705230784, 0.0422820123,
                        0.0092705272,  0.0001520143, 0.0002765672 };
        int i;

        /*--- 適用範囲の検査 ---*/
        if( x < 0.0 ) throw new ArithmeticException("Error : x < 0  in erfnc()\n");

        // Exact at zero. At 10 and beyond, 1 is returned without evaluating the polynomial.
        if( x == 0.0 ) return 0.0;
        if( x >= 10 ) return 1.0;

        /*--- 多項式の計算 ---*/
        w = 0.00004306380;
        // Horner sum in x itself, ending with a[0] = 1, so the sum is 1 at x = 0.
        for( i=5; i>=0; i-- ) w = w * x + a[i];
        // Squaring four times raises the sum to the 16th power, so the result is 1 − 1/p(x)^16. As
        // p grows, this tends to 1.
        for( i=0; i<4; i++ ) w *= w;
        return 1.0 - 1.0/w;
    }

    /**************************************************************
    * ガンマ関数の計算
    */
    public static double
    gammaf( double x ) throws ArithmeticException
    {   double	a[] = {1.00,               -0.577191652,  0.988205891,
                             -0.897056937,         0.918206857,
                             -0.756704078,  0.482199394, -0.193527818 },
                w, w1;
        int i;

        /*--- 適用範囲の検査 ---*/
        if( x <= 0.0 ) throw new ArithmeticException(
            "Error : x <= 0  in gammaf()\n");
        if( x >= 34.0 ) throw new ArithmeticException(
            "Error : x >= 34  (Overflow) in gammaf()\n");

        /*--- x の値を 0 < x <= 1 に調整 ---*/
        w1 = 1.0;
        // Reduces x into (0, 1] with Γ(x + 1) = x·Γ(x). Each pass decrements x and multiplies w1
        // by the new x. For x = 3.5, x goes 2.5, 1.5, 0.5 and w1 = 2.5·1.5·0.5 = 1.875.
        if( x > 1.0 )
        {   do {
                x--;
                w1 *= x;
            } while( x > 1.0 );
        }
        /*--- 多項式により gammaf(x) を近似 ---*/
        w = 0.035868343 ;
        for( i=7; i>=0; i-- )
            w = w * x + a[i];

        // The polynomial is 1 at x = 0 and stands for Γ(1 + x) of the reduced x, so dividing by x
        // gives Γ(x). For x = 3.5 that is 1.875·Γ(0.5).
        return w1 * w / x;
    }

    /*****************************************************************
    * Legendre多項式の値を計算する
    *   P[n](x) = x * P[n-1](x) + (1-1/n) * (x * P[n-1](x) - P[n-2](x))
    *   P[0](x) = 1,  P[1](x) = x,  P[2](x) = (x*(3x))/2 - (1/2)
    */
    public static double
    legend( double x, int n ) throws ArithmeticException
    {   double	w, p0, p1, p2;
        int i;

        /*--- 適用範囲の検査 ---*/
        if( n < 0 ) throw new ArithmeticException(
                    "Error : n < 0  in legend()\n");
        // Orders 0 and 1 return directly, so the loop below always starts with n ≥ 2.
        if( n == 0 ) return 1.0;
        if( n == 1 ) return x;

        p0 = 1.0;
        p1 = x;
        i = n;
        // The loop runs n − 1 times, each pass shifting p0 and p1 forward. For n = 2 it runs once
        // with w = 1/2 and gives x² + (x² − 1)/2 = 1.5x² − 0.5.
        do {
            i--;
            w = (double)(i) / (double)(i+1);
            p2 = x * p1 + w * (x * p1 - p0);
            p0 = p1;
            p1 = p2;
        } while( i >= 2 );

        return p2;
    }

    

    /***********************************************************
    * t分布による信頼区間の幅 t * squv / √n を計算する
    *   n...観測数，xbar...標本平均(計算には使わない)，
    *   squv...不偏分散の平方根，ｇ...有意水準
    *   n < 1 または g が (0,1) の外のときは 0 を返す
    */
    public static double
    mest2( int n, double xbar, double squv, double g )
    {
        double	w;

        if( n < 1 || g <= 0.0 || g >= 1.0 )  return 0.0;
        // pt rejects a degree of freedom below 1 and a level below 0.00001. So n = 1 passes the
        // check above but makes pt throw with n − 1 = 0.
        w = pt(g, n-1) *  squv / Math.sqrt(n);
        return w;
    }

   
    /******************************************************
     * カイ二乗分布の上側確率 qc に対するパーセント点を計算する
     *   qc...確率，n...自由度
     *   n > 10 では近似式，3 <= n <= 10 では近似値を qchi() で
     *   1回補正した値を返す
     */
    public static double
    pchi(double qc, int n) throws ArithmeticException
    {   double	x, w, c1, c2, gam, wx;
        if( qc <= 0.0 || qc >= 1.0 || n < 1 )
		    throw new ArithmeticException(
			    "Error : Illigal parameter in pchi()!");

        // One and two degrees of freedom have closed forms. For n = 2, qc = 0.5 gives −2·ln 0.5 ≈
        // 1.386.
        if( n == 1 )
        {   x = pnorm( qc / 2.0 );   return x * x;   }
        if( n == 2 )  return -2.0 * Math.log( qc );

        // pnorm returns a lower-tail point, so its negation at qc is the normal point with
        // upper-tail probability qc.
        x = -pnorm( qc );
		
        // Above 10 degrees a corrected series in x and √(2n) is used. Negative results are clamped
        // to 0, and this branch returns before the correction step below.
        if( n > 10 )
        {   w = x * x;
            wx = Math.sqrt( 2.0 * n );
            c1 = (w - 7.0) * x / 9.0 / wx;
            c2 = ((3.0 * w + 7.0) * w - 16.0) * 2.0 / 405.0 / n;
            wx = (double)n + wx * x + 2.0 * (w - 1.0) / 3.0 + c1 - c2;
            if( wx < 0.0 ) return 0.0;  else  return wx;
        } else {
            // For 3 to 10 degrees the starting value is n·(1 − 2/(9n) + x·√(2/(9n)))³.
            w = 2.0 / 9.0 / (double)n;
            w = 1.0 -w + x * Math.sqrt( w );
            wx = n * w * w * w;
        }
        // gam builds Γ(n/2), starting from Γ(1) = 1 for even n or Γ(1/2) = √π for odd n, and
        // multiplying by n/2 − i for i up to (n + 1)/2 − 1. For n = 5: j = 2 and gam = √π·1.5·0.5
        // = Γ(2.5).
        if( n % 2 == 0 ) gam = 1.0;
        else             gam = 1.772453850905516;     /* √π */
        for( int j = (n + 1) / 2 - 1, i = 1; i <= j; i++ )
            gam *= ((double)n/2.0 - i);
        x = wx / 2.0;
        c1 = Math.pow( x, (double)n/2.0 - 1.0 );
        c2 = Math.exp( -x ) / 2.0;

        // One Newton step. The chi-square density at wx is c1·c2/gam =
        // (wx/2)^(n/2−1)·e^(−wx/2)/(2Γ(n/2)). Since qchi falls as wx grows, adding (qchi −
        // qc)/density moves wx toward the point where qchi equals qc.
        return( wx + (qchi( wx, n ) - qc) * gam / c1 / c2 );
    }
    
    /*****************************************************************
    * 標準正規分布の下側確率 qn に対するパーセント点を計算する
    */
    public static double pnorm(double qn) throws ArithmeticException {
        
        double w1, w3, b[] = {  1.570796288,
                  0.03706987906,    -0.0008364353589,
                 -0.0002250947176,   6.841218299e-06,
                  0.0000058242385150,   -0.00000104527497,
                  8.360937017e-08,   -3.231081277e-09,
                  3.657763036e-11, 6.936233982e-13  };
        int i;

        /*--- 適用範囲の検査 ---*/
        if( qn < 0.0 || 1.0 < qn )
		    throw new ArithmeticException(
		    	"Error : qn <= 0 or qn >= 1  in pnorm()!");
        // The median maps to 0 exactly.
        if( qn == 0.5 ) return 0.0;

        /*--- 確率の近似計算 ---*/
        w1 = qn;
        // Works with the smaller tail probability w1 ≤ 0.5 and restores the sign at the end. w3 =
        // −ln(4·w1·(1 − w1)) is 0 at w1 = 0.5 and grows toward the tails.
        if( qn > 0.5 )  w1 = 1.0 - w1;
        w3 = -Math.log( 4.0 * w1 * (1.0 - w1) );
        w1 = b[0];
        // Sums b[i]·w3^i term by term with Math.pow rather than by Horner.
        for( i=1; i<11; i++ ) w1 += b[i] * Math.pow( w3, i );

        // qn above 0.5 yields a positive point and qn below 0.5 a negative one, matching the
        // lower-tail convention.
        if( qn > 0.5 )  return Math.sqrt( w1 * w3 );
        else            return -Math.sqrt( w1 * w3 );
    }

    /*****************************************************************
    * t分布の両側確率 q に対するパーセント点を計算する
    *   q...確率，n...自由度
    */
    public static double pt(double q, int n) throws ArithmeticException {
        double	w, f, f1, f2, f3, f4, f5;
        double	u, u2, w0, w1, w2, w3, w4;

        /*--- 適用範囲の検査 ---*/
        if( q < 0.00001 || q > 1.0 || n < 1 )
            throw new ArithmeticException( "Error : Illigal parameter  in pt()!" );

        /*--- 自由度が小さいときは探索で求める ---*/
        if( n <= 5 )             return ptsub( q, n );
        // Few degrees of freedom, and very small q with up to 13 degrees, go to the search in
        // ptsub instead of the series.
        if( q <= 0.005 && n <= 13 )  return ptsub( q, n );

        /*--- 近似計算 ---*/
        f  = n;
        f1 = 4.0 * f;
        // The chained assignment fills f2 to f5 with n², n³, n⁴ and n⁵. The next line scales them
        // into the series denominators.
        f5 = (f4 = (f3 = (f2  = f  * f)  * f)  * f)  * f;
        f2 *= 96.0;   f3 *= 384.0;   f4 *= 92160.0;    f5 *= 368640.0;

        // u is the normal point with upper tail q/2, i.e. two-sided probability q. The series adds
        // corrections in the odd powers u, u³ up to u¹¹ over powers of n.
        u = pnorm( 1.0 - q / 2.0 );
        u2 = u * u;
        w0 = u2 * u;   w1 = w0 * u2;
        w2 = w1 * u2;  w3 = w2 * u2;  w4 = w3 * u2;

        w = (w0 + u) / f1;
        w += (5.0 * w1 + 16.0 * w0 + 3.0 * u)/f2;
        w += (3.0 * w2 + 19.0 * w1 + 17.0 * w0 - 15.0 * u)/f3;
        w += (79.0 * w3 + 776.0 * w2 + 1482.0 * w1 - 1920.0 * w0 - 945.0 * u) / f4;
        w += (27.0 * w4 + 339.0 * w3 + 930.0 * w2 - 1782.0 * w1 - 765.0 * w0 + 17955.0 * u) / f5;

        return( u + w );
    }
    
    /***************************************************************************
     *  qt(t, n) = q となる t を，刻み幅を 1/10 ずつ狭めながら探索する
     */
    private static final double
    ptsub(double q, int n) {
        /*--- 値の範囲により探索の精度を調整 ---*/
        double qe, s, eps;
        // Coarser stopping steps are used for n = 1 and n = 2 at small q, where the t sought is
        // large.
        if( n == 1 && 0.001 <= q && q < 0.01 )
            eps = 0.0001;

        else if( n == 2 && q < 0.0001 )
            eps = 0.0001;
        else if( n == 1 && q < 0.001 )
            eps = 0.01;
        else
            eps = 0.00001;

        /*--- ｔの値の計算／qt()による値との比較 ---*/
        double w = 0.0;
        
        // Walks t upward from 0 with step s, starting at 10000. When qt at the new t falls below
        // q, the step is undone and s shrinks tenfold. Since qt decreases in t, w stays at or
        // below the root until the final add. The loop stops when s reaches eps or qt equals q
        // exactly.
        for( s=10000; ; ) {
            w += s;
            if( s <= eps ) break;
            qe = qt( w, n ) - q;
            if( qe == 0 ) break;
            if( qe < 0 ) {
                w -= s;
                s /= 10;
            }
        }

        return( w );
    }
    
    /**************************************************************************
     * カイ二乗分布の上側確率 Q(x2, n) を計算する
     *   x2...カイ二乗値，n...自由度
     */
		public static double
		qchi( double x2, int n ) throws ArithmeticException {
		    double	qc, w, pw, x;
		    int i, i1;
		    
		    /*--- 適用範囲の検査 ---*/
		    if( n < 1 )
		    	throw new ArithmeticException(
				"Error : 自由度 < 1 in qchi()!");
		    // Nonpositive x2 gives 1 and x2 above 400 gives 0 without computing.
		    if( x2 <= 0.0              )  return 1.0;
		    if( x2 > 400.0 )  return 0.0;
		    
		    // Above 10 degrees a cube-root normal approximation is used: u = ((x2/n)^(1/3) − 1 +
		    // 2/(9n))/√(2/(9n)) and Q = 1 − qnorm(u).
		    if( n > 10 ) {
		        /*--- 正規近似 ---*/
		    	w = 2.0 / (9.0 * (double)n);
		        pw = Math.pow( x2 / (double)n, 1.0/3.0 );
        		qc = 1.0 - qnorm( ( pw - 1.0 + w ) / Math.sqrt( w ) );
		    	
		    	return qc;
		    }
		    w = Math.exp( -x2 / 2.0 );
		    
		    // For n = 2 the upper tail is exactly e^(−x2/2); x2 = 2 gives e^(−1) ≈ 0.368.
		    if( n == 2 )  return w;
		    
		    x = Math.sqrt( x2 );
		    if( n == 1 )  return 2.0 * (1.0 - qnorm( x ));
		    // Even n starts from e^(−x2/2). Odd n starts from the two-sided normal tail at √x2,
		    // with w turned into the first series term.
		    if( n % 2 == 0 ) { i1 = 2;
		    	qc = w;}
		    else { i1 = 1;
		    	qc = 2.0 * (1.0 - qnorm( x ));
		    	w *= 0.7978845607507740 / x;}
		    // Each term multiplies the previous one by x2/i for i = i1, i1 + 2, …, n − 2. For n =
		    // 4 and x2 = 2: qc = e^(−1) + e^(−1)·2/2 = 2e^(−1) ≈ 0.736.
		    for( i=i1; i<=n-2; i+=2 ) {
		    	w *= x2 / (double)i;
		    	qc += w; }
		    return qc;
		}

    /*****************************************************************
    * 標準正規分布の下側確率を計算する
    */
    public static double
    qnorm( double u ) throws ArithmeticException
    {   double	y, z;
        double a[] = {  0.000124818987, -0.001075204047, 0.005198775019,
                     -0.019198292004,  0.059054035642,-0.151968751364,
                      0.319152932694, -0.531923007300, 0.797884560593 },
                 b[] = { -0.000045255659,  0.000152529290,-0.000019538132,
                         -0.000676904986,  0.001390604284,-0.000794620820,
                         -0.002034254874,  0.006549791214,-0.010557625006,
                          0.011630447319, -0.009279453341, 0.005353579108,
                         -0.002141268741,  0.000535310549, 0.999936657524 };
        int i;

        /*--- 適用範囲の検査 ---*/
        if( u == 0.0 ) return 0.5;

        /*--- 確率の近似計算 ---*/
        y = u / 2.0;
        // The polynomials hold up to |u| = 6; beyond it the tail is returned as exactly 0 or 1.
        if( y < -3.0 ) return 0.0;
        if( y >  3.0 ) return 1.0;
        // z below approximates the probability between −|u| and |u|, so the sign of u selects (1 −
        // z)/2 or (1 + z)/2.
        y = (y < 0.0) ? -y : y;    /* abs(y)         */

        /*--- 多項式による近似 ---*/
        if( y < 1.0 )
        {   double w = y * y;
            // For |u| < 2 the sum is an even polynomial in y², multiplied by 2y.
            z = a[0];
            for( i=1; i<9; i++ ) z = z * w + a[i];
            z *= y * 2.0;
        } else {
            // For 2 ≤ |u| ≤ 6 a polynomial in y − 2 is used instead.
            y -= 2.0;
            z = b[0];
            for( i=1; i<15; i++ ) z = z * y + b[i];
        }

        /*--- 計算結果の返却 ---*/
        if( u < 0 )  return (1.0 - z) / 2.0;
        else         return (1.0 + z) / 2.0;
    }
    
    /******************************************************************
    * t 分布の両側確率 Q(t, n) を計算する
    */
    public static double
    qt(double t, int n) throws ArithmeticException
    {   double    a0 = 0.636619772284456;
        double    w, t1, t2, w2;

        /*--- 適用範囲の検査 ---*/
        if( n < 1 ) throw new ArithmeticException(
                    "Error : n < 1  in qt()!");

        /*--- t の絶対値を取る ---*/
        if( t < 0.0 ) t = -t;
        // The series below work with t1 = |t|/√n and t2 = 1/(1 + t1²).
        t1 = t / Math.sqrt( (double)n );
        t2 = 1.0 / (1.0 + t1 * t1);

        /*--- 自由度の偶数／奇数により級数を切り替える ---*/
        if( n % 2 != 0 ) { /* 自由度が奇数 */
            // For odd n the value starts at 1 − a0·atan(t1); n = 1 stops there. n = 3 also
            // subtracts a0·t1·t2, and larger odd n pass the remaining terms to qtsub with w3 = 0.
            w = 1.0 - a0 * Math.atan( t1 );
            if( n != 1 ) {
        	w -= (w2 = a0 * t1 * t2);
        	if( n != 3 )
            	    w = qtsub( w, n, w2, 0.0, t2 );
            }     
	} else { /* 自由度が偶数 */
            // For even n the value starts at 1 − t1·√t2, so n = 2 and t = 0 gives 1. Larger even n
            // use qtsub with w3 = 1.
            w = 1.0 - (w2 = t1 * Math.sqrt( t2 ));
            if( n != 2 )
        	w = qtsub( w, n, w2, 1.0, t2 );
        }
	// A nonpositive sum is returned as 0.
	if( w > 0.0 )  return w; else  return 0.0;
    }
    
    /*** T分布のための関数：級数の残りの項を差し引いた値を返す ***/
    private static final double
    qtsub(double q, int n, double w2, double w3, double t2) {
	double w;
        int j, i;      
        // Subtracts (n − 2)/2 further terms, using integer division. Each term multiplies the
        // previous w2 by t2·(2i − w3)/(1 + 2i − w3). For even n = 4, one term is taken: w2·t2·1/2.
        for(j=(n-2)/2,i=1; i<=j; i++ ) {
            w = 2.0 * (double)i - w3;
            q -= (w2 *= t2 * w / (1.0 + w));
        }
        return q;
    }


    /*****************************************************************
    * はさみうち法により xs < x < xe で非線形関数の根を求める
    *
    * ＜引数＞
    *    func  ..内容は以下のような関数
    *              public double func_name( double x ){}
    *    xs    ..探索範囲の始点
    *    xe    ..探索範囲の終点
    *    h     ..符号の変わる点を探すときの刻み幅
    *    eps   ..根の収束値
    *    iter  ..反復回数(正の値)
    * ＜戻り値＞
    *   1)収束したときは，その根を返す。
    *   2)探索範囲内に根がない　..例外を発生
    *   3)iter回の反復回数で収束を示さないとき　..例外を発生
    */
    public static double
    regula(DoubleFunction dfunc, double xs, double xe, double h,
              double eps, int iter)
			  throws ArithmeticException
    {   double	x0, x1, x2, y0, y1, y2;
        int ic;
        double	swap;

        /*--- 適用範囲の検査 ---*/
        if( xs == xe || h <= 0.0 || eps <= 0.0 || iter < 1 )
		    throw new ArithmeticException(
			    "Error : Illegal parameter in regula()\n");
        // Reversed bounds are swapped so that the sign scan below moves upward from xs.
        if( xs > xe )
        {   swap = xs;
            xs = xe;
            xe = swap;
        }

        x0 = xs;  x1 = xe;
        y1 = dfunc.apply( x1 );  y0 = dfunc.apply( x0 );

        /*--- 解の存在の検査 : 端点における関数値の符号が異なる ---*/
        while( y0*y1 > 0 )
        {   x0 += h;
            if( x0 <= xe ) y0 = dfunc.apply( x0 );
            else
                throw new ArithmeticException(
                    "Error : No root in range( "
                     + Double.toString( xs ) + " - " + Double.toString( xe )
                     + ") on regula()\n");
        }

        /*--- 根の近似計算 : x2が収束値 ---*/
        for( ic=0; ic<iter; ic++ )
        {   x2 = x0 - y0 * (x1 - x0) / (y1 - y0);
            y2 = dfunc.apply( x2 );
            // The end whose value shares y2's sign, or x0 when y0·y2 = 0, is replaced. This keeps
            // a sign change between x0 and x1.
            if(y0*y2>=0) {x0 = x2; y0 = y2;} else {x1 = x2; y1 = y2;}
            // Convergence is judged by |f(x2)| ≤ eps, not by the width of the bracket.
            if( Math.abs(y2)<=eps ) return x2;
        }
        /*--- 収束しない場合の対応 ---*/
        throw new ArithmeticException(
            "Error : No convergence in regula()\n");
    }
    
    /********************************************************
     * スワップ用（値渡しのため呼び出し側の値は変わらない）
     */
    public static void swap(double a,double b) { double w; w = a; a = b; b = w; }
}
