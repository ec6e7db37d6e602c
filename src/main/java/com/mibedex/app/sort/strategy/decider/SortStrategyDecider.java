package com.mibedex.app.sort.strategy.decider;

import com.mibedex.app.sort.SortProperties;
import com.mibedex.app.sort.model.StrategyType;
import com.mibedex.app.sort.strategy.SortPathStrategy;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * 
 * The interface provides the contract for the
 * implementations to provide the strategy of
 * sorting the input file.
 *
 */
public interface SortStrategyDecider {

	/**
	 * Implementations needs to provide the
	 * strategy for sorting the input file
	 * @return the sort path strategy
	 */
	SortPathStrategy decideSortStrategy() throws IOException;

	/**
	 * The desc argument is a String here, while SortPropsPojo stores a boolean.
	 */
	public abstract void addSortKeysInfo(String name, int start_position, int field_length, boolean shouldSort, String desc , SortProperties sortProperties);

	void setOutFileName(String fileName, int recordLength);

	void setInFileDetails(String fileName, int recordLength, boolean bufferReusable);

	/**
	 * Chooses a sort strategy from the input size,
	 * memory limit, key and record lengths, record
	 * count and available temporary space.
	 * @return sort strategy
	 */
	StrategyType getStrategy(long inputSize, long memoryLimit, long keyLength, long recordLength, long recordCount, long tempAvailableSpace);

	Executor threadPoolTaskExecutor();

    /**
     * This overload takes the sort properties explicitly, while the no-argument form does not.
     */
    SortPathStrategy decideSortStrategy(SortProperties sortProperties) throws IOException;

	/**
	 * Same as the earlier overload, without SortProperties.
	 */
	void addSortKeysInfo(String name, int start_position, int field_length, boolean shouldSort, String desc);

	}
