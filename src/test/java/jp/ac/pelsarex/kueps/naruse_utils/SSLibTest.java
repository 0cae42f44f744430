/*
 * Compares SSLib's numerical routines with reference values. The covered routines are Bessel
 * functions at one small and one large argument, cube root, complete elliptic integrals, erf and
 * gamma, Legendre polynomials, and normal, t and chi-square probabilities with their inverses. The
 * regula root finder is called through a Colt DoubleFunction, and out-of-domain arguments must
 * throw ArithmeticException. Most checks use close with a relative tolerance of 1e-6. Harder
 * approximation cases loosen it to 1e-4 or 1e-3, or compare absolutely.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cern.colt.function.DoubleFunction;

class SSLibTest
{
	/** Relative comparison: the routines are approximations good to about 1e-7. */
	static void close(double expected, double actual, double rel)
	{
		// The delta scales with expected, so an expected value of 0 would give zero tolerance; the
		// tests check such cases with exact assertEquals instead.
		assertEquals(expected, actual, Math.abs(expected) * rel);
	}

	static void close(double expected, double actual)
	{
		close(expected, actual, 1e-6);
	}

	@Test
	void besselFunctionsOnBothBranches()
	{
		close(1.2660659, SSLib.besi0(1));
		close(427.56412, SSLib.besi0(8));
		close(0.5651591, SSLib.besi1(1));
		close(399.87314, SSLib.besi1(8));
		close(0.22389078, SSLib.besj0(2));
		close(0.17165081, SSLib.besj0(8));
		close(0.57672481, SSLib.besj1(2));
		close(0.23463635, SSLib.besj1(8));
		close(0.42102444, SSLib.besk0(1));
		close(1.4647071e-4, SSLib.besk0(8));
		close(0.60190723, SSLib.besk1(1));
		close(1.5536921e-4, SSLib.besk1(8));
		close(0.088256964, SSLib.besy0(1));
		close(0.22352149, SSLib.besy0(8));
		close(-0.78121282, SSLib.besy1(1));
		close(-0.15806046, SSLib.besy1(8));
	}

	@Test
	void cubeRootKeepsTheSign()
	{
		assertEquals(3.0, SSLib.cbrt(27), 1e-15);
		assertEquals(-2.0, SSLib.cbrt(-8), 1e-15);
		assertEquals(0.0, SSLib.cbrt(0));
	}

	@Test
	void completeEllipticIntegrals()
	{
		close(1.6857504, SSLib.celi1(0.5, 1e-12));
		close(1.4674622, SSLib.celi2(0.5, 1e-12));
		// The first argument is the modulus k; at k = 0 both kinds equal pi / 2, while k = 1.5 or
		// a tolerance of 0 throws.
		assertEquals(Math.PI / 2, SSLib.celi1(0, 1e-12), 1e-15);
		assertEquals(Math.PI / 2, SSLib.celi2(0, 1e-12), 1e-15);
	}

	@Test
	void erfAndGamma()
	{
		close(0.84270079, SSLib.erfnc(1));
		assertEquals(0.0, SSLib.erfnc(0));
		// erfnc saturates to exactly 1.0 at 10.
		assertEquals(1.0, SSLib.erfnc(10));
		close(1.7724539, SSLib.gammaf(0.5));
		close(3.3233510, SSLib.gammaf(3.5));
		// Gamma(5) = 4! = 24 and Gamma(0.5) = sqrt(pi).
		close(24.0, SSLib.gammaf(5));
	}

	@Test
	void legendrePolynomials()
	{
		assertEquals(1.0, SSLib.legend(0.3, 0));
		assertEquals(0.3, SSLib.legend(0.3, 1));
		// P3(x) = (5x^3 - 3x) / 2 gives (0.135 - 0.9) / 2 = -0.3825; P4(0.5) = (35/16 - 30/4 + 3)
		// / 8 = -0.2890625.
		assertEquals(-0.3825, SSLib.legend(0.3, 3), 1e-12);
		assertEquals(-0.2890625, SSLib.legend(0.5, 4), 1e-12);
	}

	@Test
	void normalDistribution()
	{
		// qnorm is the lower cumulative probability (1.96 gives 0.975), and pnorm inverts it
		// (0.975 gives 1.96, and 0.5 gives exactly 0).
		close(0.97500210, SSLib.qnorm(1.96));
		close(0.022750132, SSLib.qnorm(-2));
		assertEquals(0.5, SSLib.qnorm(0));
		close(1.9599640, SSLib.pnorm(0.975));
		close(-1.2815516, SSLib.pnorm(0.1));
		assertEquals(0.0, SSLib.pnorm(0.5));
	}

	@Test
	void normalTailIsAProbabilityPastSix()
	{
		// Fourteen points from 6.5 to 13; exact 1 and 0 show the tail never leaves [0, 1].
		for (double u = 6.5; u <= 13; u += 0.5)
		{
			assertEquals(1.0, SSLib.qnorm(u), "qnorm(" + u + ")");
			assertEquals(0.0, SSLib.qnorm(-u), "qnorm(" + -u + ")");
		}
	}

	@Test
	void tDistribution()
	{
		// qt(t, df) is the two-sided tail P(|T| > t); pt(alpha, df) inverts it, giving 2.2281389
		// for 0.05 and 10 degrees of freedom.
		close(0.10193948, SSLib.qt(2, 5));
		close(0.11611652, SSLib.qt(2, 4));
		close(2.2281389, SSLib.pt(0.05, 10));
		close(3.1824463, SSLib.pt(0.05, 3), 1e-4);
		// g is the significance level: 5% gives t = 2.2621572 for 9 degrees of freedom.
		close(1.4307138, SSLib.mest2(10, 5, 2, 0.05));
		assertEquals(0.0, SSLib.mest2(0, 5, 2, 0.05));
		assertEquals(0.0, SSLib.mest2(10, 5, 2, 1.0));
	}

	@Test
	void chiSquareDistribution()
	{
		// qchi(x, df) is the upper tail P(X > x); pchi(alpha, df) returns the matching critical
		// value.
		close(0.39162518, SSLib.qchi(3, 3));
		close(0.55782540, SSLib.qchi(3, 4));
		assertEquals(0.5304, SSLib.qchi(10, 11), 1e-3);
		close(3.8414588, SSLib.pchi(0.05, 1));
		close(5.9914645, SSLib.pchi(0.05, 2));
		close(11.070498, SSLib.pchi(0.05, 5), 1e-3);
		close(31.410433, SSLib.pchi(0.05, 20), 1e-3);
	}

	@Test
	void chiSquareNormalApproximationStaysAProbability()
	{
		// At 50 and 30 degrees of freedom the result must be exactly 1.0, not slightly above it.
		assertEquals(1.0, SSLib.qchi(3, 50));
		assertEquals(1.0, SSLib.qchi(0.5, 30));
		assertTrue(SSLib.qchi(200, 11) < 1e-9);
	}

	@Test
	void regulaFindsRootsThroughAColtFunction()
	{
		DoubleFunction square = x -> x * x - 2;
		DoubleFunction cosine = x -> Math.cos(x) - x;
		// The roots are sqrt(2) and the fixed point of cos, about 0.739085.
		assertEquals(1.41421356, SSLib.regula(square, 0, 3, 0.1, 1e-12, 200), 1e-8);
		assertEquals(0.73908513, SSLib.regula(cosine, 0, 1, 0.1, 1e-12, 200), 1e-8);
	}

	@Test
	void illegalArgumentsThrow()
	{
		DoubleFunction positive = x -> x * x + 1;
		assertThrows(ArithmeticException.class, () -> SSLib.besi0(-1));
		assertThrows(ArithmeticException.class, () -> SSLib.besk0(0));
		assertThrows(ArithmeticException.class, () -> SSLib.besy1(0));
		assertThrows(ArithmeticException.class, () -> SSLib.celi1(0.5, 0));
		assertThrows(ArithmeticException.class, () -> SSLib.celi1(1.5, 1e-10));
		assertThrows(ArithmeticException.class, () -> SSLib.celi2(Double.NaN, 1e-10));
		assertThrows(ArithmeticException.class, () -> SSLib.gammaf(0));
		assertThrows(ArithmeticException.class, () -> SSLib.gammaf(34));
		assertThrows(ArithmeticException.class, () -> SSLib.legend(0.5, -1));
		assertThrows(ArithmeticException.class, () -> SSLib.pnorm(1.5));
		assertThrows(ArithmeticException.class, () -> SSLib.pt(1e-6, 5));
		assertThrows(ArithmeticException.class, () -> SSLib.pt(0.05, 0));
		assertThrows(ArithmeticException.class, () -> SSLib.pchi(0, 3));
		assertThrows(ArithmeticException.class, () -> SSLib.qchi(3, 0));
		assertThrows(ArithmeticException.class, () -> SSLib.qt(2, 0));
		// x*x + 1 has no sign change on [0, 3], so regula throws; a step of 0 throws as well.
		assertThrows(ArithmeticException.class, () -> SSLib.regula(positive, 0, 3, 0.1, 1e-10, 100));
		assertThrows(ArithmeticException.class, () -> SSLib.regula(positive, 0, 3, 0, 1e-10, 100));
	}
}
