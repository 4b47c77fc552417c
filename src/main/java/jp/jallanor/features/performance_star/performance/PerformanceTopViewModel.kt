/*
 * Fetches two performance lists and sorts them into ongoing and finished groups, then builds year
 * labels for the finished ones. getTellafen loads the "main" list and, only on success, chains
 * getOtherTellafen for the "other" list, so the two requests always run in that order. Both
 * results pass through classifyTellafen, which adds finished revues from both fetches to the
 * shared finishedTellafen and merges their years into finishYears. After the second fetch
 * succeeds, yearLabels is built from finishYears and loadEvent fires to tell observers that the
 * lists are ready.
 */
package jp.jallanor.features.performance_star.performance

import android.content.Context
import androidx.lifecycle.MutableLiveData
import java.util.Calendar
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseViewModel
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.utils.Event
import jp.jallanor.utils.DateUtilsKt.getYear
import jp.jallanor.utils.DateUtilsKt.performanceIsFinish

/**
 * Tellafen with any schedule not yet ended go to tellafen or otherTellafen; fully ended ones go to
 * finishedTellafen.
 */
class PerformanceTopViewModel : BaseViewModel() {

    var tellafen: MutableList<TellafenResponseModel.Revue> = mutableListOf()
    var otherTellafen: MutableList<TellafenResponseModel.Revue> = mutableListOf()
    val loadEvent = MutableLiveData<Event<Unit>>()
    var finishedTellafen: MutableList<TellafenResponseModel.Revue> = mutableListOf()
    var yearLabels: MutableList<String> = mutableListOf()
    /**
     * Holds the distinct years of all finished revues in descending order, so last() is the
     * earliest year.
     */
    private var finishYears: MutableList<Int> = mutableListOf()
    var firstLoad = true


    fun getTellafen(context: Context) {
        finishYears = mutableListOf()
        yearLabels = mutableListOf()

        // The loading indicator shown here is hidden on either request's error or after the second
        // request succeeds. onSuccess resets tellafen and finishedTellafen before classifying.
        runPipeline(
            showProgressDialog = false,
            apiCall = {
                showLoading()
                ApiRepository.getTellafen(emptyList(), null, "main", null, null, emptyList(), null)
            },
            onError = {
                hideLoading()
            },
            onSuccess = {
                tellafen = mutableListOf()
                finishedTellafen = mutableListOf()
                classifyTellafen(it, tellafen)
                getOtherTellafen(context)
            },
            showErrorAll = true
        )
    }

    /**
     * Does not reset finishedTellafen, so it appends to the list filled by the main fetch.
     */
    private fun getOtherTellafen(context: Context) {
        runPipeline(
            showProgressDialog = false,
            apiCall = {
                ApiRepository.getTellafen(emptyList(), null, "other", null, null, emptyList(), null)
            },
            onError = {
                hideLoading()
            },
            onSuccess = {
                otherTellafen = mutableListOf()
                classifyTellafen(it, otherTellafen)

                hideLoading()
                val currentYear = Calendar.getInstance()[Calendar.YEAR]
                if (finishYears.isNotEmpty()) {
                    // 4年以上前の公演がある場合は直近4年分と「それ以前」にまとめる
                    if (currentYear - finishYears.last() >= 4) {
                        // This branch makes five labels in all: the current year Y and the three
                        // years before it, then Y-4 with the "before" suffix.
                        for (i in 0..3) {
                            yearLabels.add((currentYear - i).toString() + context.getString(R.string.performance_year))
                        }
                        yearLabels.add((currentYear - 4).toString() + context.getString(R.string.performance_before_year))
                    } else {
                        // With the current year Y and earliest finished year Y-2, this makes
                        // labels for Y, Y-1 and Y-2. An earliest year after Y gives an empty range
                        // and no labels.
                        for (i in 0..currentYear - finishYears.last()) {
                            yearLabels.add((currentYear - i).toString() + context.getString(R.string.performance_year))
                        }
                    }
                }
                loadEvent.value = Event(Unit)
            }
        )
    }

    private fun classifyTellafen(
        it: TellafenResponseModel,
        targetTellafen: MutableList<TellafenResponseModel.Revue>
    ) {
        it.revue?.forEach { revue ->
            revue.finishYears = mutableListOf()
            var finished = true
            // A single schedule whose end date has not passed marks the whole revue as unfinished.
            revue.schedule.forEach { revueSchedule ->
                val startDate = revueSchedule.startDate
                val endDate = revueSchedule.endDate
                val status =
                    performanceIsFinish(endDate)
                if (status) {
                    val startYear = getYear(startDate)
                    val endYear = getYear(endDate)
                    // Each year from start to end is added, so a run from Y-1 to Y adds both
                    // years. A start year after the end year adds none.
                    if (startYear <= endYear) {
                        for (i in startYear..endYear) {
                            revue.finishYears = revue.finishYears?.plus(i)
                        }
                    }
                } else {
                    finished = false
                }
            }
            //スケジュールがない場合はfalse
            revue.finished = if (revue.schedule.isNullOrEmpty()) {
                false
            } else {
                finished
            }

            // Removes the years repeated by overlapping schedules and sorts the rest newest first.
            revue.finishYears = revue.finishYears.orEmpty().toSet().toList()
                .sortedDescending().toMutableList()

            if (!revue.finished) {
                targetTellafen.add(revue)
            } else {
                finishedTellafen.add(revue)
                finishYears = finishYears.union(revue.finishYears.orEmpty())
                    .toSet().toList().sortedDescending().toMutableList()
            }
        }
    }
}
