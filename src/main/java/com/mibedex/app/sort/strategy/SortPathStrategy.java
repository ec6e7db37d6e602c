package com.mibedex.app.sort.strategy;

import com.mibedex.app.sort.model.InMemoryKeySortKeyObject;
import com.mibedex.app.sort.model.SortKeyObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * A sort goes through phases: setKeys reads the input, then sort runs, then merge writes the
 * output. Each phase returns its status as a boolean.
 */
public interface SortPathStrategy {

    /**
     * Sort all records based on keys
     * @return status of sort performed
     * @throws IOException I/O failure during the operation
     * @throws InterruptedException interruption during operation
     * @throws ExecutionException exception with execution
     */
    boolean sort() throws IOException, InterruptedException, ExecutionException;
    
    /**
     * Reads the input and sets the required keys
     * @return key reading and set operation status
     * @throws IOException I/O failure during the operation
     * @throws InterruptedException interruption during operation
     * @throws ExecutionException exception with execution
     */
    boolean setKeys() throws IOException, InterruptedException, ExecutionException;

    /**
     * Merge sorted records to output file 
     * @return status of merge performed
     * @throws IOException I/O failure during the operation
     * @throws InterruptedException interruption during operation
     * @throws ExecutionException exception with execution
     */
    boolean merge() throws IOException, InterruptedException, ExecutionException;

    
    Executor getThreadPoolTaskExecutor();

    /**
     * Which key list is filled depends on the strategy in use; getKeys and getSortKeys hold
     * different key types.
     */
    List<InMemoryKeySortKeyObject> getKeys();

    /**
     * 
     * @return   A list of SortKey Objects.
     */
    List<SortKeyObject> getSortKeys();

    /**
     * recordNo picks a record by its index.
     */
    byte[] getRecord(int recordNo);

}
