/*
 * Checks that a forced height set on one thread reads back there, reads as null on the pool thread
 * where supplyAsync runs, and reads as null again after clear.
 */
package com.welvalor.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class StructureSpawnContextTest {

    @Test
    void forcedHeightBelongsToItsThreadUntilCleared() throws Exception {
        StructureSpawnContext.setForcedY(70);

        assertEquals(70, StructureSpawnContext.getForcedY());
        assertNull(CompletableFuture.supplyAsync(StructureSpawnContext::getForcedY).get());
        StructureSpawnContext.clear();
        assertNull(StructureSpawnContext.getForcedY());
    }
}
