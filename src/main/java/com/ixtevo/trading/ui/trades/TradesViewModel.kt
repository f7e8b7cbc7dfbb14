package com.ixtevo.trading.ui.trades

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtevo.trading.data.repository.DashboardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TradesViewModel @Inject constructor(
    private val repository: DashboardRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(TradesUiState())
    val uiState: StateFlow<TradesUiState> = _uiState.asStateFlow()

    init {
        loadTrades()
    }

    /**
     * Replaces the list with the first page for a period; on success the state is rebuilt, which
     * resets isLoadingMore and error.
     */
    fun loadTrades(period: String = "day") {
        viewModelScope.launch {
            // Clears trades at once so the previous period's rows are not shown while loading, and
            // its paging state so no next page is asked for with the old cursor.
            _uiState.value = _uiState.value.copy(
                isLoading = true, 
                isLoadingMore = false,
                error = null, 
                trades = emptyList(),
                hasMore = false,
                nextBefore = null,
                selectedPeriod = period
            )
            repository.getTrades(count = 100, period = period)
                .onSuccess { response ->
                    // A period chosen while this request was in flight has its own request; this
                    // result is dropped.
                    if (_uiState.value.selectedPeriod != period) return@onSuccess
                    _uiState.value = TradesUiState(
                        isLoading = false,
                        trades = response.trades,
                        summary = response.summary,
                        hasMore = response.hasMore,
                        nextBefore = response.nextBefore,
                        selectedPeriod = period
                    )
                }
                .onFailure { e ->
                    if (_uiState.value.selectedPeriod != period) return@onFailure
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, 
                        error = e.message ?: "Failed to load trades"
                    )
                }
        }
    }

    fun loadMore() {
        val state = _uiState.value
        // Skips when a page is already in flight, no more pages remain, or there is no cursor.
        if (state.isLoadingMore || !state.hasMore || state.nextBefore == null) return

        viewModelScope.launch {
            _uiState.value = state.copy(isLoadingMore = true)
            // Requests the page before the last cursor in the same period; on failure the loaded
            // trades and cursor are kept, so calling again retries.
            repository.getTrades(
                count = 100,
                before = state.nextBefore,
                period = state.selectedPeriod
            )
                .onSuccess { response ->
                    // A period chosen while the page was in flight has replaced the list; the page
                    // is dropped.
                    if (_uiState.value.selectedPeriod != state.selectedPeriod) return@onSuccess
                    // Append the next page to the already loaded trades
                    _uiState.value = state.copy(
                        isLoadingMore = false,
                        trades = state.trades + response.trades,
                        summary = response.summary,
                        hasMore = response.hasMore,
                        nextBefore = response.nextBefore
                    )
                }
                .onFailure { e ->
                    if (_uiState.value.selectedPeriod != state.selectedPeriod) return@onFailure
                    _uiState.value = state.copy(
                        isLoadingMore = false,
                        error = e.message ?: "Failed to load more trades"
                    )
                }
        }
    }
}
