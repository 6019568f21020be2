// Stand-in for the publisher's statistics library (at.apa.statistictracker): its Koin modules.
package di

import config.StatisticsConfiguration
import org.koin.core.module.Module
import org.koin.dsl.module
import periodictask.ContextScope
import repository.StatisticsRepository

object StatisticsModules {
    fun modules(configuration: StatisticsConfiguration): List<Module> = listOf(
        module {
            single { configuration }
            single { StatisticsRepository() }
            single { ContextScope() }
        }
    )
}
