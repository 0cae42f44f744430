/*
 * Checks that ObjectDuplicator.duplicate returns an equal but separate copy down to nested lists.
 * When an element cannot be serialized, it returns null instead of throwing.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class ObjectDuplicatorTest
{
	@Test
	void deepCopyIsEqualButNotShared()
	{
		HashMap<String, List<String>> original = new HashMap<>();
		original.put("fruit", new ArrayList<>(List.of("apple", "pear")));
		Object copy = ObjectDuplicator.duplicate(original);
		assertEquals(original, copy);
		assertNotSame(original, copy);
		// The inner lists differ by identity, so the copy goes below the top-level map.
		assertNotSame(original.get("fruit"), ((HashMap<?, ?>) copy).get("fruit"));
	}

	@Test
	void notSerializableGivesNull()
	{
		// A plain Object is not Serializable, so the copy fails.
		assertNull(ObjectDuplicator.duplicate(List.of(new Object())));
	}
}
